/*
 * Maps the REGISO0F order table onto the shared SysOrderRegistry contract, adding the order type,
 * an open/completed flag, an intercompany flag and the two shipment warehouses. The SupplOrders
 * query selects only rows whose type is 'F', sorted by code. Each public getter or setter
 * delegates to a _persistence_get_ or _persistence_set_ method. That method first runs the
 * fetch-group check for the attribute; on set it also reports the old and new values to the change
 * listener before writing the field. The generic _persistence_get and _persistence_set dispatch by
 * attribute name and pass any name they do not own to the superclass, so inherited attributes keep
 * working.
 */
package com.pelladex.mrpi.data.model;

import com.pelladex.common.db.converters.SystemYesNoConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.JoinFetch;
import org.eclipse.persistence.annotations.JoinFetchType;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * Entity rappresentante un ordine di acquisto da fornitori esterni cliente: entità riferita alla tabella
 * REGISO0F
 * 
 */
@Entity
@Table(name = "REGISO0F")
@Cache(type= CacheType.SOFT_WEAK)
@NamedQueries(
	@NamedQuery(name="SupplOrders",
		query="select o from SysOrderRegistryCust o where o.custSup='F' order by o.code") 
)
public class SysOrderRegistryCust extends SysOrderRegistry implements PersistenceWeaved, PersistenceObject,
		PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

	/**
	 * serialVersionUID
	 */
	static final long serialVersionUID = -489049733243070110L;
	
	/**
	 * Tipo ordine (C=Cliente, F=Fornitore)
	 */
	@Column(name="RCLIFO")
	private String custSup;
	
	/**
	 * Aperto/Completato (C/F)
	 */
	@Column(name = "RORDAP")
	private String openOrder;
	
	/**
	 * warehouse di partenza spedizione (DEPOS)
	 */
	@JoinColumn(name = "RDEPOP")
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private SysWarehouse startWh;
	
	/**
	 * warehouse di destinazione spedizione 
	 */
	@JoinColumn(name = "RDEPOA")
	@ManyToOne
	@JoinFetch(JoinFetchType.OUTER)
	private SysWarehouse destinationWh;
	
	/**
	 * ordine dell'utente intercompany? (si/no)
	 */
	@Column(name = "RTRAINT")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean orderIntercompany;	
	
	public SysOrderRegistryCust() {
		super();
	}

	/**
	 * @return the custSup
	 */
	@Override
	public String getCustSup() {
		// Goes through the weaving hook rather than reading the field, so the fetch-group check
		// for custSup runs before the value is returned.
		return _persistence_get_custSup();
	}

	/**
	 * @param custFor the custSup to set
	 */
	public void setCustSup(String custFor) {
		// The parameter name differs from the attribute, but the value is stored in custSup. The
		// field's comment gives the codes C and F; only "F" makes the row match the SupplOrders
		// query.
		_persistence_set_custSup(custFor);
	}

	/**
	 * @return the openOrder
	 */
	@Override
	public String getOpenOrder() {
		return _persistence_get_openOrder();
	}

	/**
	 * @param openOrder the openOrder to set
	 */
	public void setOpenOrder(String openOrder) {
		_persistence_set_openOrder(openOrder);
	}

	/**
	 * @return the startWh
	 */
	@Override
	public SysWarehouse getStartWh() {
		return _persistence_get_startWh();
	}

	/**
	 * @param startWh the startWh to set
	 */
	public void setStartWh(SysWarehouse startWh) {
		_persistence_set_startWh(startWh);
	}

	/**
	 * @return the destinationWh
	 */
	@Override
	public SysWarehouse getDestinationWh() {
		return _persistence_get_destinationWh();
	}

	/**
	 * @param destinationWh the destinationWh to set
	 */
	public void setDestinationWh(SysWarehouse destinationWh) {
		_persistence_set_destinationWh(destinationWh);
	}

	/**
	 * @return the orderIntercompany
	 */
	@Override
	public boolean isOrderIntercompany() {
		return _persistence_get_orderIntercompany();
	}

	/**
	 * @param orderIntercompany the orderIntercompany to set
	 */
	public void setOrderIntercompany(boolean orderIntercompany) {
		_persistence_set_orderIntercompany(orderIntercompany);
	}
	
// ********************* PERSISTENCE WEAVING ************************

// Required for cloneable and fetch group support
@Override
public Object _persistence_post_clone() {
    // The superclass resets its own state first. The four fields cleared here are inherited, so a
    // clone starts detached from the original's change listener, fetch group, session and cached
    // primary key.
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
    // Builds the new instance through the constructor below, which only forwards the source to the
    // superclass constructor.
    return new SysOrderRegistryCust(source);
}

public SysOrderRegistryCust(PersistenceObject source) {
    super(source);
}

// Implementation of org.eclipse.persistence.internal.descriptors.PersistenceObject interface to optimize certain functions.
@Override
public Object _persistence_get(String name) {
    // Attribute names are compared by reference, so callers must pass the same interned literal.
    // The primitive orderIntercompany is returned boxed as a Boolean.
    if (name == "custSup") {
        return this.custSup;
    }
    if (name == "orderIntercompany") {
        return this.orderIntercompany;
    }
    if (name == "startWh") {
        return this.startWh;
    }
    if (name == "destinationWh") {
        return this.destinationWh;
    }
    if (name == "openOrder") {
        return this.openOrder;
    }
    // Names not declared in this class, such as the inherited code attribute used by SupplOrders,
    // are resolved by the superclass.
    return super._persistence_get(name);
}

// Implementation of org.eclipse.persistence.internal.descriptors.PersistenceObject interface to optimize certain functions.
@Override
public void _persistence_set(String name, Object value) {
    if (name == "custSup") {
        this.custSup = (String)value;
        return;
    }
    if (name == "orderIntercompany") {
        // The cast unboxes the value, so a null value throws NullPointerException instead of
        // storing false.
        this.orderIntercompany = (Boolean)value;
        return;
    }
    if (name == "startWh") {
        this.startWh = (SysWarehouse)value;
        return;
    }
    if (name == "destinationWh") {
        this.destinationWh = (SysWarehouse)value;
        return;
    }
    if (name == "openOrder") {
        this.openOrder = (String)value;
        return;
    }
    // Falls back to the superclass for inherited attributes, mirroring _persistence_get.
    super._persistence_set(name, value);
}

public String _persistence_get_custSup() {
    _persistence_checkFetched("custSup");
    return custSup;
}

public void _persistence_set_custSup(String custSup) {
    _persistence_checkFetchedForSet("custSup");
    // The old value is read before the field is overwritten, so the change event carries both the
    // previous and the new type code.
    _persistence_propertyChange("custSup", this.custSup, custSup);
    this.custSup = custSup;
}

public boolean _persistence_get_orderIntercompany() {
    _persistence_checkFetched("orderIntercompany");
    return orderIntercompany;
}

public void _persistence_set_orderIntercompany(boolean orderIntercompany) {
    _persistence_checkFetchedForSet("orderIntercompany");
    // The primitives are wrapped in Boolean objects because a change event carries its old and new
    // values as Objects.
    _persistence_propertyChange("orderIntercompany", new Boolean(this.orderIntercompany),
            new Boolean(orderIntercompany));
    this.orderIntercompany = orderIntercompany;
}

public SysWarehouse _persistence_get_startWh() {
    _persistence_checkFetched("startWh");
    return startWh;
}

public void _persistence_set_startWh(SysWarehouse startWh) {
    _persistence_checkFetchedForSet("startWh");
    // Swapping the warehouse reference is reported like any plain attribute, with the old and new
    // SysWarehouse objects. As the owning side of the many-to-one, the RDEPOP column follows the
    // new reference when the entity is written.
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

public String _persistence_get_openOrder() {
    _persistence_checkFetched("openOrder");
    return openOrder;
}

public void _persistence_set_openOrder(String openOrder) {
    _persistence_checkFetchedForSet("openOrder");
    _persistence_propertyChange("openOrder", this.openOrder, openOrder);
    this.openOrder = openOrder;
}

}
