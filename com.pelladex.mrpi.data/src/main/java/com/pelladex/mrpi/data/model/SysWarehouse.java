/*
 * JPA entity for a warehouse. It maps only code and description, has no setters, and is listed in
 * code order by the named query Warehouses.
 */
package com.pelladex.mrpi.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import java.util.Objects;

/**
 * Deposito (tabella TABST02F). Equality is on the code, because the combos compare instances read
 * by different EntityManagers.
 */
@Entity
@Table(name = "TABST02F")
@NamedQuery(name = "Warehouses", query = "select w from SysWarehouse w order by w.code")
public class SysWarehouse {

	@Id
	@Column(name = "TSTDEP")
	private String code;

	@Column(name = "TSTDES")
	private String description;

	public SysWarehouse() {
		super();
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public int hashCode() {
		// Hashes the code alone to stay consistent with equals; a null code hashes to 0.
		return Objects.hashCode(code);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof also accepts subclasses and rejects null.
		if (!(obj instanceof SysWarehouse other))
			return false;
		return Objects.equals(code, other.code);
	}
}
