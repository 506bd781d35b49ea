package com.pelladex.mrpi.data.model;

import com.pelladex.common.db.converters.SystemReverseBooleanConverter;
import com.pelladex.common.db.converters.SystemYesNoConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.jpa.rs.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.internal.jpa.rs.weaving.RelationshipInfo;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Entity rappresentante l'intestazione di un ordine, ovvero le informazioni
 * di sintesi fornite dalle query iniziali necessarie alle ordering-view
 * 
 */
@Entity
@Table(name = "ORDIN01F")
@Cache(type = CacheType.SOFT_WEAK, 
	isolation = CacheIsolationType.ISOLATED )
public class SysOrderHead implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {
	
	/**
	 * Embedded composite key. setKey goes through change tracking like any other attribute, so a
	 * listener sees key changes too.
	 */
	@EmbeddedId
	private SysOrderPk key;
	
	/**
	 * status
	 */
	@Column(name = "OSTATO")
	@Convert(converter = SystemReverseBooleanConverter.class)
	private boolean status;
	
	/**
	 * order-closed
	 */
	@Column(name = "OSALSN")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean orderClosed;
	
	/**
	 * warehouse
	 */
	@Column(name = "OCDDEP")
	private String warehouse;

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	static final long serialVersionUID = -8214729829596301413L;
	
	public SysOrderHead() {
		super();
	}

	public SysOrderPk getKey() {
		// Reads through the accessor rather than the field, so an attribute outside the loaded
		// fetch group is resolved before it is returned.
		return _persistence_get_key();
	}

	public void setKey(SysOrderPk key) {
		// Routed through the tracking setter so the listener receives both the old key and the new
		// key.
		_persistence_set_key(key);
	}

	public boolean isOrderClosed() {
		return _persistence_get_orderClosed();
	}

	public void setOrderClosed(boolean orderClosed) {
		_persistence_set_orderClosed(orderClosed);
	}

	public boolean isStatus() {
		return _persistence_get_status();
	}

	public void setStatus(boolean status) {
		_persistence_set_status(status);
	}

	public String getWarehouse() {
		return _persistence_get_warehouse();
	}

	public void setWarehouse(String warehouse) {
		_persistence_set_warehouse(warehouse);
	}

@Transient
// Fetch group of the attributes loaded for this instance
protected FetchGroup _persistence_fetchGroup;

// Required for cloneable and fetch group support
public Object _persistence_post_clone() {
    // Clears per-instance tracking state. The clone does not report changes to the original's
    // listener, and it does not keep the original's fetch group, session, cached primary key or
    // cache key.
    _persistence_listener = null;
    _persistence_fetchGroup = null;
    _persistence_session = null;
    _persistence_primaryKey = null;
    _persistence_cacheKey = null;
    return this;
}

// Required for cloneable support
public Object _persistence_shallow_clone() {
    try {
        // Object.clone makes a shallow copy and is allowed because the class implements Cloneable.
        // The key and warehouse references stay shared with the source.
        return super.clone();
    } catch (Throwable exception) {
        // sneakyThrow lets a checked exception such as CloneNotSupportedException escape without
        // being declared or wrapped.
        throw sneakyThrow(exception);
    }
}

// Cached primary key of this instance.
protected transient Object _persistence_primaryKey;

// Implementation of org.eclipse.persistence.internal.descriptors.PersistenceObject interface to optimize certain functions.
public Object _persistence_getId() {
    return this._persistence_primaryKey;
}

// Implementation of org.eclipse.persistence.internal.descriptors.PersistenceObject interface to optimize certain functions.
public void _persistence_setId(Object id) {
    this._persistence_primaryKey = id;
}

// Cache key of this instance.
protected transient CacheKey _persistence_cacheKey;

// Implementation of org.eclipse.persistence.internal.descriptors.PersistenceEntity interface to optimize certain functions.
public CacheKey _persistence_getCacheKey() {
    return this._persistence_cacheKey;
}

// Implementation of org.eclipse.persistence.internal.descriptors.PersistenceEntity interface to optimize certain functions.
public void _persistence_setCacheKey(CacheKey cacheKey) {
    this._persistence_cacheKey = cacheKey;
}

// Implementation of org.eclipse.persistence.internal.descriptors.PersistenceObject interface to optimize certain functions.
public Object _persistence_new(PersistenceObject source) {
    // Builds an empty instance, because the source constructor reads nothing from its argument.
    return new SysOrderHead(source);
}

/**
 * Leaves every field at its Java default: false for the booleans, null for key and warehouse.
 */
public SysOrderHead(PersistenceObject source) {

}

// Implementation of org.eclipse.persistence.internal.descriptors.PersistenceObject interface to optimize certain functions.
public Object _persistence_get(String name) {
    // Names are compared by reference, so only the same String instance (for example an interned
    // literal) matches. An unknown name yields null, and the boolean fields come back boxed.
    if (name == "orderClosed") {
        return this.orderClosed;
    }
    if (name == "warehouse") {
        return this.warehouse;
    }
    if (name == "key") {
        return this.key;
    }
    if (name == "status") {
        return this.status;
    }
    return null;
}

// Implementation of org.eclipse.persistence.internal.descriptors.PersistenceObject interface to optimize certain functions.
public void _persistence_set(String name, Object value) {
    // Names are matched by reference, as in _persistence_get. Casting and then unboxing means a
    // null value for a boolean attribute throws NullPointerException. An unknown name is ignored.
    if (name == "orderClosed") {
        this.orderClosed = (Boolean)value;
        return;
    }
    if (name == "warehouse") {
        this.warehouse = (String)value;
        return;
    }
    if (name == "key") {
        this.key = (SysOrderPk)value;
        return;
    }
    if (name == "status") {
        this.status = (Boolean)value;
        return;
    }
}

public boolean _persistence_get_orderClosed() {
    _persistence_checkFetched("orderClosed");
    return orderClosed;
}

public void _persistence_set_orderClosed(boolean orderClosed) {
    // The fetch check runs before this.orderClosed is read, so the event reports the loaded value
    // rather than the default of an unfetched field.
    _persistence_checkFetchedForSet("orderClosed");
    // Each new Boolean is a distinct object, so the reference test in _persistence_propertyChange
    // never filters these. Setting false over false still notifies.
    _persistence_propertyChange("orderClosed", new Boolean(this.orderClosed), new Boolean(orderClosed));
    this.orderClosed = orderClosed;
}

public String _persistence_get_warehouse() {
    _persistence_checkFetched("warehouse");
    return warehouse;
}

public void _persistence_set_warehouse(String warehouse) {
    _persistence_checkFetchedForSet("warehouse");
    _persistence_propertyChange("warehouse", this.warehouse, warehouse);
    this.warehouse = warehouse;
}

public SysOrderPk _persistence_get_key() {
    _persistence_checkFetched("key");
    return key;
}

public void _persistence_set_key(SysOrderPk key) {
    _persistence_checkFetchedForSet("key");
    _persistence_propertyChange("key", this.key, key);
    this.key = key;
}

public boolean _persistence_get_status() {
    _persistence_checkFetched("status");
    return status;
}

public void _persistence_set_status(boolean status) {
    _persistence_checkFetchedForSet("status");
    _persistence_propertyChange("status", new Boolean(this.status), new Boolean(status));
    this.status = status;
}

// Used for variable change tracking
protected transient PropertyChangeListener _persistence_listener;

// Implementation of ChangeTracker interface
public PropertyChangeListener _persistence_getPropertyChangeListener() {
    return this._persistence_listener;
}

// Implementation of ChangeTracker interface
public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
    this._persistence_listener = listener;
}

// Used for change tracking
public void _persistence_propertyChange(String property, Object oldValue, Object newValue){
    // With no listener nothing is recorded, and the setter only assigns.
    if(this._persistence_listener != null) {
        // This is a reference comparison only. Equal but distinct Strings still raise an event,
        // while the same instance or two nulls raise none.
        if(oldValue != newValue) {
            this._persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }
}

// Used to store the session for lazy loading.
protected transient Session _persistence_session;

// Implementation of FetchGroupTracker interface
public Session _persistence_getSession() {
    return this._persistence_session;
}

// Implementation of FetchGroupTracker interface
public void _persistence_setSession(Session session) {
    this._persistence_session = session;
}

// Implementation of FetchGroupTracker interface
public FetchGroup _persistence_getFetchGroup() {
    return this._persistence_fetchGroup;
}

// Implementation of FetchGroupTracker interface
public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
    this._persistence_fetchGroup = fetchGroup;
}

// Whether the fetch group has to be refreshed
protected transient boolean _persistence_shouldRefreshFetchGroup;

// Implementation of FetchGroupTracker interface
public boolean _persistence_shouldRefreshFetchGroup() {
    return this._persistence_shouldRefreshFetchGroup;
}

// Implementation of FetchGroupTracker interface
public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
    this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
}

// Implementation of FetchGroupTracker interface
public void _persistence_resetFetchGroup() {

}

// Implementation of FetchGroupTracker interface
public boolean _persistence_isAttributeFetched(String attribute) {
    FetchGroup fetchGroup = this._persistence_fetchGroup;
    // A null fetch group means the instance was loaded in full, so every attribute counts as
    // fetched.
    return ((fetchGroup == null) || fetchGroup.containsAttributeInternal(attribute));
}

// Implementation of FetchGroupTracker interface
public void _persistence_checkFetched(String attribute) {
    if (!_persistence_isAttributeFetched(attribute)){
        // Hands the unfetched attribute to EntityManagerImpl to be resolved before the caller
        // reads the field.
        EntityManagerImpl.processUnfetchedAttribute(this, attribute);
    }
}

// Implementation of FetchGroupTracker interface
public void _persistence_checkFetchedForSet(String attribute) {
    if (!_persistence_isAttributeFetched(attribute)){
        // This is the write-side counterpart, so the setter's old value comes from the resolved
        // attribute.
        EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
    }
}

// Used for relationship impacts for PersistenceRest 
protected transient List<RelationshipInfo> _persistence_relationshipInfo;

// Implementation of PersistenceWeavedRest PersistenceRest interface
public List<RelationshipInfo> _persistence_getRelationships() {
    return this._persistence_relationshipInfo;
}

// Implementation of PersistenceWeavedRest PersistenceRest interface
public void _persistence_setRelationships(List<RelationshipInfo> _persistence_relationshipInfo) {
    this._persistence_relationshipInfo= _persistence_relationshipInfo;
}

// Used for get href for PersistenceRest
protected transient Link _persistence_href;

// Implementation of PersistenceWeavedRest PersistenceRest interface
public Link _persistence_getHref() {
    return this._persistence_href;
}

// Implementation of PersistenceWeavedRest PersistenceRest interface
public void _persistence_setHref(Link href) {
    this._persistence_href = href;
}

// Used for get links for PersistenceRest
protected transient ItemLinks _persistence_links;

// Implementation of PersistenceWeavedRest PersistenceRest interface
public ItemLinks _persistence_getLinks() {
    return this._persistence_links;
}

// Implementation of PersistenceWeavedRest PersistenceRest interface
public void _persistence_setLinks(ItemLinks links) {
    this._persistence_links = links;
}

// Rethrows any throwable unchecked, without wrapping it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown unchanged. The RuntimeException
    // return type only lets callers write throw sneakyThrow(e).
    throw (T) thrown;
}

}
