/*
 * Holds one past order: its permit category, acquisition, start and end dates, price and VAT, fee
 * components, payment and notes, all as public mutable fields. Items are made either through the
 * full constructor or through the nested Builder, which fixes the id up front and forwards every
 * other value to that same constructor. Equality and hashing look only at the id, so two items
 * count as the same order whenever their ids match.
 */
package no.evralia.cardboard.main.history.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import no.evralia.cardboard.main.product.permit.FeeComponent;
import no.evralia.cardboard.permit.domain.PermitCategory;

public class OrderHistoryItem implements Serializable {

  public String id;

  public PermitCategory permitCategory;

  public String name;

  public String description;

  public Date aquiredDate;

  public Date startDate;

  public Date endDate;

  public Double price;

  public Double vat;

  public List<FeeComponent> feeComponents;

  public Payment payment;

  public String note;

  public UserNote userNote;

  /**
   * Neither the constructor nor the Builder sets this, and equals ignores it, so it starts false
   * and only changes when callers assign it directly.
   */
  public boolean isFirstItemInMonth;

  /**
   * Stores every argument as given, without copying, so the item shares the caller's Date objects
   * and fee list and later changes to them show through.
   */
  public OrderHistoryItem(String id, PermitCategory permitCategory, String name, String description, Date aquiredDate, Date startDate, Date endDate, Double price, Double vat, List<FeeComponent> feeComponents, Payment payment, String note, UserNote userNote) {
    this.id = id;
    this.permitCategory = permitCategory;
    this.name = name;
    this.description = description;
    this.aquiredDate = aquiredDate;
    this.startDate = startDate;
    this.endDate = endDate;
    this.price = price;
    this.vat = vat;
    this.feeComponents = feeComponents;
    this.payment = payment;
    this.note = note;
    this.userNote = userNote;
  }

  /**
   * Leaves every field null and isFirstItemInMonth false.
   */
  public OrderHistoryItem() {
  }

  /**
   * Compares by id only: two items with id "a" are equal even if one has price 10.0 and the other
   * 20.0, and two items with null ids are equal to each other.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o == null || getClass() != o.getClass()) return false;
    OrderHistoryItem that = (OrderHistoryItem) o;
    return id != null ? id.equals(that.id) : that.id == null;
  }

  /**
   * Matches equals, giving 0 for a null id and otherwise the id's hash, so the id must stay
   * unchanged while the item is held in a hash-based set or map.
   */
  @Override
  public int hashCode() {
    return id != null ? id.hashCode() : 0;
  }

  public static class Builder {
    private final String builderId;

    private PermitCategory builderCategory;

    private String builderName;

    private String builderDescription;

    private Date builderAquiredDate;

    private Date builderStartDate;

    private Date builderEndDate;

    private Double builderPrice;

    private Double builderVat;

    /**
     * Raw List, passed unchecked into the typed feeComponents field, so callers must supply
     * FeeComponent elements themselves.
     */
    private List builderFeeComponents;

    private Payment builderPayment;

    private String builderNote;

    private UserNote builderUserNote;

    public Builder(String id) {
      builderId = id;
    }

    public Builder category(PermitCategory category) {
      this.builderCategory = category;
      return this;
    }

    public Builder name(String name) {
      builderName = name;
      return this;
    }

    public Builder description(String description) {
      this.builderDescription = description;
      return this;
    }

    public Builder aquiredDate(Date aquiredDate) {
      this.builderAquiredDate = aquiredDate;
      return this;
    }

    public Builder startDate(Date startDate) {
      this.builderStartDate = startDate;
      return this;
    }

    public Builder endDate(Date endDate) {
      this.builderEndDate = endDate;
      return this;
    }

    public Builder price(Double price) {
      this.builderPrice = price;
      return this;
    }

    public Builder vat(Double vat) {
      this.builderVat = vat;
      return this;
    }

    public Builder feeComponents(List feeComponents) {
      this.builderFeeComponents = feeComponents;
      return this;
    }

    public Builder payment(Payment builderPayment) {
      this.builderPayment = builderPayment;
      return this;
    }

    public Builder note(String note) {
      this.builderNote = note;
      return this;
    }

    public Builder userNote(UserNote userNote) {
      this.builderUserNote = userNote;
      return this;
    }

    /**
     * Can be called repeatedly; each call returns a new item holding the same references, and any
     * value never set is passed on as null.
     */
    public OrderHistoryItem build() {
      return new OrderHistoryItem(builderId, builderCategory, builderName, builderDescription, builderAquiredDate, builderStartDate, builderEndDate, builderPrice, builderVat, builderFeeComponents, builderPayment, builderNote, builderUserNote);
    }
  }
}
