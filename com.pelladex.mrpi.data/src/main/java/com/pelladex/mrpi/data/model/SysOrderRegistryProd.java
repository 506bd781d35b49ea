/*
 * Maps the REGISC0F table onto the SysOrderRegistry contract for orders that have no stored
 * customer/supplier type. The type is the constant "P", the intercompany flag is always false, and
 * the open state lives only in memory, starting at "C". Only extOrder and the two
 * outer-join-fetched warehouses are persistent here, each routed through the same fetch check and
 * change-event hooks. The ExtOrders query returns rows whose extOrder equals '1', ordered by code.
 */
package com.pelladex.mrpi.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * Entity riferita alla tabella
 * REGISC0F
 * 
 */
@Entity
@Table(name = "REGISC0F")
@Cache(type = CacheType.SOFT_WEAK)
@NamedQueries(
	@NamedQuery(name = "ExtOrders", 
	query= "select o from SysOrderRegistryProd o where o.extOrder='1' order by o.code") 
)
public class SysOrderRegistryProd extends SysOrderRegistry implements PersistenceWeaved, PersistenceObject,
		PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {
	
	/**
	 * serialVersionUID
	 */
	static final long serialVersionUID = 164377437430940425L;

	/**
	 * ordine fittizio, non iscritto ma preso da sorgente ext (mediante client)?
	 */
	@Column(name = "RORDES")
	private String extOrder;
	
	/**
	 * order-active, sempre in stato APERTO se ordine esterno 
	 */
	@Transient
	private String openOrder = "C";

	/**
	 * The outer join fetch loads the warehouse in the same query as the order. It keeps the order
	 * even when RDPPPA matches no warehouse row, in which case startWh is null.
	 */
	@JoinColumn(name = "RDPPPA")
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private SysWarehouse startWh;
	
	@JoinColumn(name = "RDPPPP")
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private SysWarehouse destinationWh;
	
	public SysOrderRegistryProd() {
		super();
	}
	
	/**
	 * Reads the transient field directly, with no fetch check or change event, because no column
	 * backs this value.
	 */
	@Override
	public String getOpenOrder() {
		return openOrder;
	}
	/**
	 * Changes only this in-memory instance. The value is never written to the table, and every
	 * newly constructed instance starts again at "C".
	 */
	public void setOpenOrder(String openOrder) {
		this.openOrder = openOrder;
	}
	
	public String getExtOrder() {
		return _persistence_get_extOrder();
	}
	public void setExtOrder(String extOrder) {
		_persistence_set_extOrder(extOrder);
	}

	/**
	 * A constant with no backing column, unlike SysOrderRegistryCust, which reads its type from
	 * RCLIFO. It stays package-private because the overridden method is package-private.
	 */
	@Override
	String getCustSup() {
		return "P";
	}

	@Override
	public SysWarehouse getDestinationWh() {
		return _persistence_get_destinationWh();
	}

	public void setDestinationWh(SysWarehouse destinationWh) {
		_persistence_set_destinationWh(destinationWh);
	}

	@Override
	public SysWarehouse getStartWh() {
		return _persistence_get_startWh();
	}

	public void setStartWh(SysWarehouse startWh) {
		_persistence_set_startWh(startWh);
	}

	/**
	 * Always false, and there is no setter, because no intercompany column is mapped for REGISC0F.
	 */
	@Override
	public boolean isOrderIntercompany() {
		return false;
	}
	
// ********************* PERSISTENCE WEAVING ************************

// Required for cloneable and fetch group support
@Override
public Object _persistence_post_clone() {
    // Clears the superclass state first, then the inherited listener, fetch group, session and
    // cached key, so a clone is detached from the original.
    super._persistence_post_clone();
    _persistence_listener = null;
    _persistence_fetchGroup = null;
    _persistence_session = null;
    _persistence_primaryKey = null;
    return this;
}

// Implementation of org.eclipse.persistence.internal.descriptors.PersistenceObject interface to optimize certain functions.
@Override
public Object _persistence_new(PersistenceObject source) {
    // Uses the no-argument constructor, so the new instance starts with openOrder set to "C"; the
    // source object is not read.
    return new SysOrderRegistryProd();
}

// Implementation of org.eclipse.persistence.internal.descriptors.PersistenceObject interface to optimize certain functions.
@Override
public Object _persistence_get(String name) {
    // openOrder is absent from this dispatch because it is transient; it falls through to the
    // superclass like any other unlisted name.
    if (name == "startWh") {
        return this.startWh;
    }
    if (name == "destinationWh") {
        return this.destinationWh;
    }
    if (name == "extOrder") {
        return this.extOrder;
    }
    return super._persistence_get(name);
}

// Implementation of org.eclipse.persistence.internal.descriptors.PersistenceObject interface to optimize certain functions.
@Override
public void _persistence_set(String name, Object value) {
    if (name == "startWh") {
        this.startWh = (SysWarehouse)value;
        return;
    }
    if (name == "destinationWh") {
        this.destinationWh = (SysWarehouse)value;
        return;
    }
    if (name == "extOrder") {
        this.extOrder = (String)value;
        return;
    }
    // Unlisted names, including the inherited code attribute, are set by the superclass.
    super._persistence_set(name, value);
}

public SysWarehouse _persistence_get_startWh() {
    _persistence_checkFetched("startWh");
    return startWh;
}

public void _persistence_set_startWh(SysWarehouse startWh) {
    _persistence_checkFetchedForSet("startWh");
    _persistence_propertyChange("startWh", this.startWh, startWh);
    this.startWh = startWh;
}

public SysWarehouse _persistence_get_destinationWh() {
    _persistence_checkFetched("destinationWh");
    return destinationWh;
}

public void _persistence_set_destinationWh(SysWarehouse destinationWh) {
    _persistence_checkFetchedForSet("destinationWh");
    _persistence_propertyChange("destinationWh", this.destinationWh, destinationWh);
    this.destinationWh = destinationWh;
}

public String _persistence_get_extOrder() {
    _persistence_checkFetched("extOrder");
    return extOrder;
}

/**
 * ExtOrders filters on this value, so setting it to "1" makes the row match that query once it is
 * stored.
 */
public void _persistence_set_extOrder(String extOrder) {
    _persistence_checkFetchedForSet("extOrder");
    _persistence_propertyChange("extOrder", this.extOrder, extOrder);
    this.extOrder = extOrder;
}

}
