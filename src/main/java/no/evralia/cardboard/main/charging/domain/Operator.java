package no.evralia.cardboard.main.charging.domain;

import java.io.Serializable;

/**
 * The company running a charging zone. logoUrl may be null.
 */
public class Operator implements Serializable {
    /**
     * Public final fields with no getters. Serializable lets instances be put in a Bundle.
     */
    public final String id;
    public final String logoUrl;
    public final String name;

    public Operator(String id, String logoUrl, String name) {
        this.id = id;
        this.logoUrl = logoUrl;
        this.name = name;
    }
}
