/*
 * Maps rows of table TABST01F to an entity with five string columns keyed by code, and implements
 * the EclipseLink tracking interfaces itself. The public getters and setters do not touch the
 * fields directly. Each one calls a _persistence_get_ or _persistence_set_ method that first
 * checks the current fetch group and has EntityManagerImpl handle an attribute outside it. The
 * setters then report the change to the registered PropertyChangeListener before storing the
 * value. Transient fields hold per-instance state set through the interface methods: primary key,
 * cache key, session, fetch group, listener, relationships and REST links. Copies are made by a
 * shallow clone followed by _persistence_post_clone.
 */
package com.pelladex.mrpi.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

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
 * The named query sysFactories returns all rows sorted by code. The cache annotation keeps
 * instances in a shared cache with soft and weak references.
 */
@Entity
@Table(name = "TABST01F")
@NamedQuery (name = "sysFactories", query = "select s from SysFactory s order by s.code")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.SHARED )
public class SysFactory implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {


	// The primary key, so the cache and _persistence_getId identify an instance by this value.
	@Id
	@Column(name = "TSTSTA")
	private String code;


	@Column(name = "TSTDES")
	private String description;


	@Column(name = "TSTSTACOR")
	private String relatedCode;


	@Column(name = "TSTSOLGIA")
	private String onlyWh;


	@Column(name = "TSTLIB")
	private String relatedLibrary;

	static final long serialVersionUID = -3491024929315209777L;

	
    // A no-argument constructor is needed so JPA can instantiate the entity when loading rows.
    public SysFactory() {
		super();
	}






	// Reading through the _persistence_ getter means an attribute outside the current fetch group
	// is handed to EntityManagerImpl before its field is returned.
	public String getCode() { return _persistence_get_code(); }

	// Routing through _persistence_set_code runs the fetch check and notifies the change listener,
	// so the entity manager can see the new key value.
	public void setCode(String code) { _persistence_set_code(code);}


	
	
	public String getDescription() {return _persistence_get_description(); }

	public void setDescription(String description) { _persistence_set_description(description); }

	
	
	public String getRelatedCode() { return _persistence_get_relatedCode();	}

	public void setRelatedCode(String relatedCode) { _persistence_set_relatedCode(relatedCode); }


	
	
	public String getRelatedLibrary() { return _persistence_get_relatedLibrary(); }

	public void setRelatedLibrary(String relatedLibrary) { _persistence_set_relatedLibrary(relatedLibrary);}




	
	public String getOnlyWh() { return _persistence_get_onlyWh(); }

	public void setOnlyWh(String onlyWh) { _persistence_set_onlyWh(onlyWh); }

	
	
	
    // Runs on the copy returned by _persistence_shallow_clone, resets it in place and returns that
    // same object.
    public Object _persistence_post_clone() {
		// The shallow clone shares every field with its source. Clearing the listener, fetch
		// group, session, id and cache key keeps the copy from reporting changes, loading attributes
		// or resolving in the cache through the source's tracking. Links, relationships and the
		// refresh flag are still shared.
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		_persistence_cacheKey = null;
		return this;
	}

	@Override
    public Object _persistence_shallow_clone() {
		// The call succeeds because the class implements Cloneable, but clone still declares the
		// checked CloneNotSupportedException, which the catch must handle.
		try {
			return super.clone();
		} catch (Throwable cloneNotUsed) {
			// sneakyThrow returns RuntimeException, so writing throw here lets the compiler treat
			// the catch as ending the method while the original throwable propagates unchanged.
			throw sneakyThrow(cloneNotUsed);
		}
	}

	/** Rethrows the given throwable unchanged without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type parameter is erased at runtime, so any throwable, checked or not,
		// is thrown as is.
		throw (T) thrown;
	}
    
	// ----- Weaving support for identity ---------

	transient protected Object _persistence_primaryKey;

	// Holds the primary key object that EclipseLink assigned, which is separate from the code
	// field; post_clone resets it to null on copies.
	@Override
	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}

	@Override
	public void _persistence_setId(Object id) {
		_persistence_primaryKey = id;
	}

	// ----- Weaving support for CacheKey ---------

	transient protected CacheKey _persistence_cacheKey;

	// The entry this instance occupies in the identity cache; copies start without one.
	@Override
	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}

	@Override
	public void _persistence_setCacheKey(CacheKey key) {
		_persistence_cacheKey = key;
	}

	// ----- Weaving support for EntityInstantiationFactory ---------

	@Override
	public Object _persistence_new(PersistenceObject parent) {
		// Builds a fresh instance whose mapped and transient fields all start as null, and false
		// for the refresh flag.
		return new SysFactory(parent);
	}

	// ----- Weaving support for ChangeTracker ----------

      public SysFactory(PersistenceObject parent) {
	}

	@Override
	public Object _persistence_get(String name) {
		// Names are compared with ==, so a name matches only when it is the same String instance
		// as the literal, such as an interned constant. Any other name, including an equal but
		// separate String, yields null.
		if (name == "code") {
			return code;
		} else if (name == "relatedCode") {
			return relatedCode;
		} else if (name == "onlyWh") {
			return onlyWh;
		} else if (name == "description") {
			return description;
		} else if (name == "relatedLibrary") {
			return relatedLibrary;
		}
		return null;
	}

	@Override
	public void _persistence_set(String name, Object value) {
		// Writes the raw field with no fetch check and no change event. An unknown name is
		// ignored, and a non-String value throws ClassCastException.
		if(name == "code") {
			code = (String)value;
			return;
		} else if(name == "relatedCode") {
			relatedCode = (String)value;
			return;
		} else if(name == "onlyWh") {
			onlyWh = (String)value;
			return;
		} else if(name == "description") {
			description = (String)value;
			return;
		} else if(name == "relatedLibrary") {
			relatedLibrary = (String)value;
			return;
		}
	}

	public String _persistence_get_code() {
		// The check must come before the read, so a lazily loaded value is in place when code is
		// returned.
		_persistence_checkFetched("code");
		return code;
	}

	public void _persistence_set_code(String setterArgument) {
		_persistence_checkFetchedForSet("code");
		// The event is fired before the assignment, so the listener receives the old value while
		// the field still holds it.
		_persistence_propertyChange("code", this.code, setterArgument);
		code = setterArgument;
	}

	public String _persistence_get_relatedCode() {
		_persistence_checkFetched("relatedCode");
		return relatedCode;
	}

	public void _persistence_set_relatedCode(String setterArgument) {
		_persistence_checkFetchedForSet("relatedCode");
		_persistence_propertyChange("relatedCode", this.relatedCode, setterArgument);
		relatedCode = setterArgument;
	}

	public String _persistence_get_onlyWh() {
		_persistence_checkFetched("onlyWh");
		return onlyWh;
	}

	public void _persistence_set_onlyWh(String setterArgument) {
		_persistence_checkFetchedForSet("onlyWh");
		_persistence_propertyChange("onlyWh", this.onlyWh, setterArgument);
		onlyWh = setterArgument;
	}

	public String _persistence_get_description() {
		_persistence_checkFetched("description");
		return description;
	}

	public void _persistence_set_description(String setterArgument) {
		_persistence_checkFetchedForSet("description");
		_persistence_propertyChange("description", this.description, setterArgument);
		description = setterArgument;
	}

	public String _persistence_get_relatedLibrary() {
		_persistence_checkFetched("relatedLibrary");
		return relatedLibrary;
	}

	public void _persistence_set_relatedLibrary(String setterArgument) {
		_persistence_checkFetchedForSet("relatedLibrary");
		_persistence_propertyChange("relatedLibrary", this.relatedLibrary, setterArgument);
		relatedLibrary = setterArgument;
	}

	transient protected PropertyChangeListener _persistence_listener;

	/**
	 * Return standard listener mechanism.
	 */
	@Override
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	/**
	 * Set standard listener mechanism.
	 */
	@Override
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		_persistence_listener = listener;
	}

	/**
	 * Use standard listener mechanism.
	 */
	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		// only set changed if the old and the new are different
		if ((_persistence_listener != null) && (oldValue != newValue)) {
			// Fires only when a listener is set and the two values are different references.
			// Setting "A" over a separate "A" instance still fires, while passing the same
			// instance does not.
			_persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
		}
	}

	// ----- Weaving support for FetchGroupTracker ---------

	transient protected Session _persistence_session;

	// The session that loaded this instance; post_clone clears it on copies.
	@Override
	public Session _persistence_getSession() {
		return _persistence_session;
	}

	@Override 
	public void _persistence_setSession(Session session) {
		_persistence_session = session;
	}
	
	/** Field for FetchGroupTracker */
	@Transient
	protected FetchGroup _persistence_fetchGroup;

	/**
	 * Return fetch group.
	 */
	@Override
	public FetchGroup _persistence_getFetchGroup() {
		// A null fetch group counts as fully fetched in _persistence_isAttributeFetched.
		return _persistence_fetchGroup;
	}
	
	@Override
	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		_persistence_fetchGroup = fetchGroup;
	}

	// A flag kept for FetchGroupTracker that is only read and written through the two accessors
	// below; a copy keeps the source's value.
	transient protected boolean _persistence_shouldRefreshFetchGroup;

	@Override
	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	@Override
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
		_persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	@Override
	public void _persistence_resetFetchGroup() {
	}
	
	 /**
     * Returns true when no fetch group is set or the attribute belongs to it.
     */
    public boolean _persistence_isAttributeFetched(String attributeName) {
    	// With no fetch group every attribute counts as loaded, for example on a new SysFactory.
    	// With a group, only the names the group contains are treated as loaded.
    	return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attributeName);
    }

    /**
     * Hands an unfetched attribute to the entity manager before it is read.
     */
    public void _persistence_checkFetched(String attributeName) {
        if (!_persistence_isAttributeFetched(attributeName)) {
            // Lets EntityManagerImpl act on the attribute before the getter reads the field.
            EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
        }    
    }

    /**
     * Hands an unfetched attribute to the entity manager before it is set.
     */
    public void _persistence_checkFetchedForSet(String attributeName) {
        // Getters and setters use separate EntityManagerImpl entry points.
        if (!_persistence_isAttributeFetched(attributeName)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attributeName);
        }    
    }	
    
	// ----- Weaving support for RelationshipManager ---------

	transient protected java.util.List<RelationshipInfo> _persistence_relationshipInfo;

	// Relationship metadata stored for the REST interface; a shallow copy shares this list with
	// its source.
	@Override
	public java.util.List<RelationshipInfo> _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	@Override
	public void _persistence_setRelationships(java.util.List<RelationshipInfo> relationships) {
		_persistence_relationshipInfo = relationships;
	}

	// ----- Weaving support for PersistenceRest ---------

	transient protected Link _persistence_href;

	// The REST link for this instance, set and read through these two methods.
	@Override
	public Link _persistence_getHref() {
		return _persistence_href;
	}

	@Override
	public void _persistence_setHref(Link lnk) {
		_persistence_href = lnk;
	}

	transient protected ItemLinks _persistence_links;

	// REST item links, also shared between a copy and its source.
	@Override
	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	@Override
	public void _persistence_setLinks(ItemLinks links) {
		_persistence_links = links;
	}
}
