/*
 * Maps an account row from PIANO01E, joined on the PCODIC key to PIANO02F and PIANO03F, onto a
 * cached JPA entity. Its yes/no flags and its status are read through converters. Two named
 * queries return active, non-old accounts: suppliers of type 2 sorted by name, or intercompany
 * ones. Equality and hashing rest on the numeric code alone.
 */
package com.pelladex.mrpi.data.model;

import com.pelladex.common.db.converters.SystemReverseBooleanConverter;
import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.SecondaryTable;
import jakarta.persistence.SecondaryTables;
import jakarta.persistence.Table;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;

/**
 * The persistent class for the PIANO01E database table.
 * 
 */
@NamedQueries({
		// Both queries compare the converted boolean values, not the raw column codes. The first
		// also needs type 2, and the second tests the intercompany flag, which lives in PIANO02F.
		@NamedQuery(name = "SuppliersAll", query = "select a from SysAccount a where a.status=true and a.type=2 and a.old<>true order by a.companyName"),
		@NamedQuery(name = "SupplierIntercompany", query = "select a from SysAccount a where a.status=true and  a.old<>true and a.intercompany=true") })
@Entity
@Table(name = "PIANO01E")
@SecondaryTables({
	// Each secondary table shares PCODIC as its primary key, so one entity instance gathers
	// columns from all three tables through that join.
	@SecondaryTable(name = "PIANO02F", pkJoinColumns = { @PrimaryKeyJoinColumn(name = "PCODIC") }),
	@SecondaryTable(name = "PIANO03F", pkJoinColumns = { @PrimaryKeyJoinColumn(name = "PCODIC") })
})
@Cache(type = CacheType.SOFT_WEAK)
public class SysAccount
		implements Cloneable{

	private 
	@Column(name = "PCODIC")
	@Id
	long code;

	@Column(name = "PRAGSO")
	private String companyName;

	@Column(name = "PCONOB")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean old;

	@Column(name = "PFI101")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean clav;

	@Convert(converter = SystemYesNoConverter.class)
	@Column(table = "PIANO02F", name = "PINGAT")
	private boolean intercompany;

	@Column(table = "PIANO02F", name = "PINDIR")
	private String address;

	@Column(table = "PIANO02F", name = "PLOCAL")
	private String city;

	@Column(table = "PIANO02F", name = "PPRVIN")
	private String province;

	@Column(table = "PIANO02F", name = "PCODAP")
	private int zip;

	@Column(table = "PIANO02F", name = "PCODPCL")
	private String supplierCode;

	// Status goes through a different converter from the yes/no flags, so its stored encoding
	// differs from theirs even though the Java field is a plain boolean.
	@Column(name = "PSTATO")
	@Convert(converter = SystemReverseBooleanConverter.class)
	private boolean status;

	@Column(name = "PTIPCO")
	private byte type;

	@Override
	public String toString() {
		return "Account [code=" + code + ", companyName=" + companyName + ", address=" + address + ", city=" + city + ", province=" + province + ", zip=" + zip + ", status=" + status + ", type=" + type + "]";
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}


	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	static final long serialVersionUID = -2203057701399594282L;

	// Only code feeds the hash, with its high and low 32 bits folded together. For example, code 5
	// gives 31*1+5 = 36. Changing code while the entity sits in a hash set or map makes it
	// unreachable there.
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int)(code ^ (code >>> 32));		
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class must match, so a subclass instance with the same code is not equal.
		if (getClass() != obj.getClass())
			return false;
		SysAccount other = (SysAccount) obj;
		if (code != other.code)
			return false;
		return true;
	}



	@UITableColumn(label = "Cod.", columnOrder = 1, columnSize = 100, sortable = true, filterable = true)
	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	// The getter annotations define the table columns, and both code and description are sortable
	// and filterable.
	@UITableColumn(label = "Descrizione", columnOrder = 1, columnSize = 400, sortable = true, filterable = true)
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getZip() {
		return zip;
	}

	public void setZip(int zip) {
		this.zip = zip;
	}
	public String getSupplierCode() {
		return supplierCode;
	}

	// This stores the value mapped to PIANO02F.PCODPCL, which is separate from the PCODIC key held
	// in code.
	public void setSupplierCode(String cupplierCode) {
		this.supplierCode = cupplierCode;
	}

	public boolean getOld() {
		return old;
	}

	public void setOld(boolean old) {
		this.old = old;
	}

	public boolean getClav() {
		return clav;
	}

	public void setClav(boolean clav) {
		this.clav = clav;
	}

}
