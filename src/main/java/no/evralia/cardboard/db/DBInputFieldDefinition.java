/*
 * Serializable definition of one input field tied to a parking service through parkingServiceId,
 * holding a hint, a field name, a current value, a required flag, a field type and a usage
 * category. Every field is nullable and set as given, with no validation or defaults, through
 * either the full constructor or the setters.
 */
package no.evralia.cardboard.db;

import java.io.Serializable;

import no.evralia.cardboard.input.InputFieldType;
import no.evralia.cardboard.input.InputFieldUsageCategory;

public class DBInputFieldDefinition implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable across builds as long as the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until a value is given, for example when built with the no-argument constructor.
	 */
	private Long id;
	private String parkingServiceId;
	private String inputHint;
	private String fieldName;
	private String fieldValue;
	/**
	 * A boxed Boolean, so there are three states; callers must handle null before unboxing it in a
	 * condition.
	 */
	private Boolean required;
	/**
	 * Enum values serialize by constant name, so renaming a constant breaks reading older
	 * serialized instances.
	 */
	private InputFieldType inputFieldType;
	private InputFieldUsageCategory inputFieldUsageCategory;

	public DBInputFieldDefinition() {
	}

	public DBInputFieldDefinition(Long id,
								  String parkingServiceId,
								  String inputHint,
								  String fieldName,
								  String fieldValue,
								  Boolean required,
								  InputFieldType inputFieldType,
								  InputFieldUsageCategory inputFieldUsageCategory) {
		this.id = id;
		this.parkingServiceId = parkingServiceId;
		this.inputHint = inputHint;
		this.fieldName = fieldName;
		this.fieldValue = fieldValue;
		this.required = required;
		this.inputFieldType = inputFieldType;
		this.inputFieldUsageCategory = inputFieldUsageCategory;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getParkingServiceId() {
		return parkingServiceId;
	}

	public void setParkingServiceId(String parkingServiceId) {
		this.parkingServiceId = parkingServiceId;
	}

	public String getInputHint() {
		return inputHint;
	}

	public void setInputHint(String inputHint) {
		this.inputHint = inputHint;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldValue() { return this.fieldValue; }

	public void setFieldValue(String fieldValue) { this.fieldValue = fieldValue; }

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public InputFieldType getInputFieldType() {
		return inputFieldType;
	}

	public void setInputFieldType(InputFieldType inputFieldType) {
		this.inputFieldType = inputFieldType;
	}

	public InputFieldUsageCategory getInputFieldUsageCategory() {
		return inputFieldUsageCategory;
	}

	public void setInputFieldUsageCategory(InputFieldUsageCategory inputFieldUsageCategory) {
		this.inputFieldUsageCategory = inputFieldUsageCategory;
	}
}
