/*
 * Base of the two order registries. It maps code, description, warehouse flag and preorder flag,
 * and defines equality by concrete class and code. The customer/supplier kind, open-order flag,
 * warehouses and intercompany flag are left to subclasses. Public getters read through the
 * _persistence_get_* accessors, which check the EclipseLink fetch group first. The rest holds the
 * per-entity state EclipseLink's weaving interfaces ask for: primary key, cache key, session,
 * change listener, fetch group and JPA-RS links, plus get and set of attributes by name.
 */
package com.pelladex.mrpi.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Objects;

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
 * Anagrafica tipo ordine, comune ai registri REGISO0F (SysOrderRegistryCust) e REGISC0F
 * (SysOrderRegistryProd): codice, descrizione, flag magazzino e flag preordine. Two registries are
 * equal when they are of the same class and have the same code.
 */
@MappedSuperclass
public abstract class SysOrderRegistry implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
		FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
		PersistenceWeavedRest {

	static final long serialVersionUID = 6115740135262961847L;

	/**
	 * Tipo ordine
	 */
	@Id
	@Column(name = "RTIPOR")
	private String code;

	@Column(name = "RDESCR")
	private String description;

	/**
	 * Movimenta il magazzino (S/N): S is a real order
	 */
	@Column(name = "RMAGSN")
	private String whYn;

	/**
	 * Preordine
	 */
	@Column(name = "RPREORD")
	private String preorder;

	public SysOrderRegistry() {
		super();
	}

	/**
	 * Leaves every field at its default; the source argument is not read.
	 */
	public SysOrderRegistry(PersistenceObject source) {
	}

	public String getCode() {
		// Goes through _persistence_get_code, so the fetch-group check runs before the field is
		// returned.
		return _persistence_get_code();
	}

	public String getDescription() {
		return _persistence_get_description();
	}

	/**
	 * A real order moves the warehouse: flag RMAGSN is S.
	 */
	public boolean isReal() {
		// A null whYn, or any value but exactly S, counts as not real.
		return "S".equals(_persistence_get_whYn());
	}

	/**
	 * C customer, F supplier, P production.
	 */
	abstract String getCustSup();

	/**
	 * C when the order stays open (aperto), F otherwise.
	 */
	public abstract String getOpenOrder();

	public abstract SysWarehouse getStartWh();

	public abstract SysWarehouse getDestinationWh();

	public abstract boolean isOrderIntercompany();

	@Override
	public int hashCode() {
		// The concrete class is part of the hash, so registries of the two subclasses with the
		// same code land on different keys, in step with equals.
		return Objects.hash(getClass(), getCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass rather than using instanceof keeps a customer and a production
		// registry apart and keeps equals symmetric. The buy-data test relies on this when a
		// freshly found OF compares equal to the one in the proposal.
		if (obj == null || obj.getClass() != getClass())
			return false;
		return Objects.equals(getCode(), ((SysOrderRegistry) obj).getCode());
	}

// ********************* PERSISTENCE WEAVING ************************

	public Object _persistence_post_clone() {
		// A clone must not share its source's listener, fetch group, session, primary key or cache
		// key, so these are cleared; relationship, href and links fields are kept.
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		_persistence_cacheKey = null;
		return this;
	}

	@Override
	public Object _persistence_shallow_clone() {
		try {
			// Object.clone copies every field, including the persistence ones that
			// _persistence_post_clone then clears.
			return super.clone();
		} catch (Throwable cloneNotUsed) {
			// The class is Cloneable, so super.clone does not throw CloneNotSupportedException
			// here; whatever is caught is rethrown unchanged.
			throw sneakyThrow(cloneNotUsed);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original Throwable, checked or not,
		// propagates without wrapping; the RuntimeException return type only lets callers write
		// throw.
		throw (T) thrown;
	}

	/**
	 * Primary key EclipseLink keeps on the entity; transient, so Java serialization leaves it out,
	 * as it does the other transient persistence fields.
	 */
	transient protected Object _persistence_primaryKey;

	@Override
	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}

	@Override
	public void _persistence_setId(Object id) {
		_persistence_primaryKey = id;
	}

	transient protected CacheKey _persistence_cacheKey;

	@Override
	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}

	@Override
	public void _persistence_setCacheKey(CacheKey key) {
		_persistence_cacheKey = key;
	}

	// Subclasses fall back here for the attributes declared in this class; other names give null.
	@Override
	public Object _persistence_get(String name) {
		// Names are compared by reference with ==, which matches these interned literals. preorder
		// has no checked accessor, but it is reachable here.
		if (name == "code") {
			return code;
		}
		if (name == "description") {
			return description;
		}
		if (name == "whYn") {
			return whYn;
		}
		if (name == "preorder") {
			return preorder;
		}
		return null;
	}

	@Override
	public void _persistence_set(String name, Object value) {
		// Unknown names return without any change; the value is cast to String, so a value of
		// another type throws ClassCastException.
		if (name == "code") {
			code = (String) value;
			return;
		}
		if (name == "description") {
			description = (String) value;
			return;
		}
		if (name == "whYn") {
			whYn = (String) value;
			return;
		}
		if (name == "preorder") {
			preorder = (String) value;
			return;
		}
	}

	public String _persistence_get_code() {
		// Each checked accessor runs the fetch-group check for its own attribute first.
		_persistence_checkFetched("code");
		return code;
	}

	public String _persistence_get_description() {
		_persistence_checkFetched("description");
		return description;
	}

	public String _persistence_get_whYn() {
		_persistence_checkFetched("whYn");
		return whYn;
	}

	/**
	 * Listener EclipseLink attaches for change tracking; it is null until set and is cleared on
	 * clone.
	 */
	transient protected PropertyChangeListener _persistence_listener;

	@Override
	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	@Override
	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
		_persistence_listener = listener;
	}

	public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
		// The event fires only when a listener is set and old and new are different references, so
		// two equal strings held as separate objects still fire.
		if ((_persistence_listener != null) && (oldValue != newValue)) {
			_persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
		}
	}

	transient protected Session _persistence_session;

	@Override
	public Session _persistence_getSession() {
		return _persistence_session;
	}

	@Override
	public void _persistence_setSession(Session session) {
		_persistence_session = session;
	}

	@Transient
	protected FetchGroup _persistence_fetchGroup;

	@Override
	public FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}

	@Override
	public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
		_persistence_fetchGroup = fetchGroup;
	}

	transient protected boolean _persistence_shouldRefreshFetchGroup;

	@Override
	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	@Override
	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
		_persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	/**
	 * Does nothing in this class.
	 */
	@Override
	public void _persistence_resetFetchGroup() {
	}

	@Override
	public boolean _persistence_isAttributeFetched(String attributeName) {
		// With no fetch group every attribute counts as fetched; otherwise the group decides by
		// containsAttributeInternal.
		return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attributeName);
	}

	public void _persistence_checkFetched(String attributeName) {
		if (!_persistence_isAttributeFetched(attributeName)) {
			// An attribute outside the fetch group is passed to
			// EntityManagerImpl.processUnfetchedAttribute before the caller reads the field.
			EntityManagerImpl.processUnfetchedAttribute(this, attributeName);
		}
	}

	/**
	 * The counterpart before a write, through processUnfetchedAttributeForSet.
	 */
	public void _persistence_checkFetchedForSet(String attributeName) {
		if (!_persistence_isAttributeFetched(attributeName)) {
			EntityManagerImpl.processUnfetchedAttributeForSet(this, attributeName);
		}
	}

	/**
	 * The relationship, href and links fields serve the JPA-RS interface PersistenceWeavedRest.
	 */
	transient protected List<RelationshipInfo> _persistence_relationshipInfo;

	@Override
	public List<RelationshipInfo> _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	@Override
	public void _persistence_setRelationships(List<RelationshipInfo> relationships) {
		_persistence_relationshipInfo = relationships;
	}

	transient protected Link _persistence_href;

	@Override
	public Link _persistence_getHref() {
		return _persistence_href;
	}

	@Override
	public void _persistence_setHref(Link lnk) {
		_persistence_href = lnk;
	}

	transient protected ItemLinks _persistence_links;

	@Override
	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	@Override
	public void _persistence_setLinks(ItemLinks links) {
		_persistence_links = links;
	}
}
