/*
 * Maps one row of TABPQ00F, keyed by item code, to an entity holding three unit-of-measure
 * coefficients (purchase, sales, production) and a status flag, cached per isolated session rather
 * than shared. The public getters and setters go through the _persistence_get_/_persistence_set_
 * methods. These first ask whether the field belongs to the loaded fetch group, and setters then
 * report old and new values to any attached PropertyChangeListener before assigning. The generic
 * _persistence_get and _persistence_set methods reach the raw fields by attribute name and skip
 * both steps. The remaining members hold per-instance persistence state (primary key, cache key,
 * listener, fetch group, session, REST links) that EclipseLink reads and writes, and
 * _persistence_post_clone clears it on copies.
 */
package com.pelladex.mrpi.data.model;

import com.pelladex.common.db.converters.SystemReverseBooleanConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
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
 * The persistent class for the TABPQ00F database table.
 * 
 */
@Entity
@Table(name = "TABPQ00F")
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
public class SysItemQtyMult implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
        FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
        PersistenceWeavedRest {

    static final long serialVersionUID = -7323572636449334878L;

    /**
     * Item code
     */
    @Id
    @Column(name = "TPRART")
    private String code;

    /**
     * Coefficient for measurement units in purchase
     */
    @Column(name = "TPRQTA", precision = 16, scale = 9)
    private BigDecimal coeffB;

    /**
     * Coefficient for measurement units in sales
     */
    @Column(name = "TPRQTV", precision = 16, scale = 9)
    private BigDecimal coeffS;

    /**
     * Coefficient for measurement units in production
     */
    @Column(name = "TPRQTM", precision = 16, scale = 9)
    private BigDecimal coeffW;

    /**
     * The mapping between the TPRSTA column value and this boolean is defined by
     * SystemReverseBooleanConverter, so check that converter before writing queries or comparisons
     * against the raw column.
     */
    @Column(name = "TPRSTA")
    @Convert(converter = SystemReverseBooleanConverter.class)
    private boolean status;

    /**
     * JPA requires a public or protected no-argument constructor to build instances when loading
     * rows.
     */
    public SysItemQtyMult() {
        super();
    }

    /**
     * Reading through _persistence_get_code means a field outside the current fetch group is
     * handed to EntityManagerImpl before its value is returned.
     */
    public String getCode() {
        return _persistence_get_code();
    }

    public void setCode(String code) {
        this._persistence_set_code(code);
    }

    public BigDecimal getCoeffB() {
        return _persistence_get_coeffB();
    }

    public void setCoeffB(BigDecimal coeffB) {
        this._persistence_set_coeffB(coeffB);
    }

    public BigDecimal getCoeffS() {
        return _persistence_get_coeffS();
    }

    public void setCoeffS(BigDecimal coeffS) {
        this._persistence_set_coeffS(coeffS);
    }

    public BigDecimal getCoeffW() {
        return _persistence_get_coeffW();
    }

    public void setCoeffW(BigDecimal coeffW) {
        this._persistence_set_coeffW(coeffW);
    }

    /**
     * A primitive, so an unloaded or unset status reads as false, never null.
     */
    public boolean isStatus() {
        return _persistence_get_status();
    }

    public void setStatus(boolean status) {
        this._persistence_set_status(status);
    }

    public Object _persistence_post_clone() {
        // A clone must not share the original's change listener, fetch group, session, identity or
        // cache key. These are cleared so that tracking starts fresh on the copy.
        _persistence_setPropertyChangeListener(null);
        _persistence_setFetchGroup(null);
        _persistence_setSession(null);
        _persistence_setId(null);
        _persistence_setCacheKey(null);
        return this;
    }

    /**
     * Object.clone copies every field, including the transient persistence state, which is why
     * _persistence_post_clone exists to clear it afterwards.
     */
    @Override
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable ex) {
            // rethrow never returns; the throw keyword only satisfies Java's definite-exit rules,
            // and the original throwable reaches the caller unwrapped.
            throw rethrow(ex);
        }
    }

    /**
     * The one-argument constructor ignores its argument, so the returned instance has every field
     * at its default, with null code and coefficients and false status.
     */
    @Override
    public Object _persistence_new(PersistenceObject original) {
        return new SysItemQtyMult(original);
    }

    @Override
    public Object _persistence_getId() {
        return _persistence_primaryKey;
    }

    @Override
    public void _persistence_setId(Object id) {
        _persistence_primaryKey = id;
    }

    @Override
    public CacheKey _persistence_getCacheKey() {
        return _persistence_cacheKey;
    }

    @Override
    public void _persistence_setCacheKey(CacheKey key) {
        _persistence_cacheKey = key;
    }

    /**
     * Identity as the persistence provider stores it, kept apart from the code field and only
     * changed through _persistence_setId.
     */
    protected transient Object _persistence_primaryKey;

    protected transient CacheKey _persistence_cacheKey;

    protected transient PropertyChangeListener _persistence_listener;

    @Transient
    protected FetchGroup _persistence_fetchGroup;

    protected transient boolean _persistence_shouldRefreshFetchGroup;

    protected transient Session _persistence_session;

    protected transient List<RelationshipInfo> _persistence_relationshipInfo;

    public SysItemQtyMult(PersistenceObject original) {
    }

    /**
     * Names are matched with ==, so only the same String instance as the literal matches, for
     * example a literal "status". Any other name returns null, and no fetch check or change event
     * happens.
     */
    public Object _persistence_get(String attribute) {
        if (attribute == "coeffS") {
            return this.coeffS;
        }
        if (attribute == "coeffB") {
            return this.coeffB;
        }
        if (attribute == "code") {
            return this.code;
        }
        if (attribute == "coeffW") {
            return this.coeffW;
        }
        if (attribute == "status") {
            return this.status;
        }
        return null;
    }

    /**
     * The value is cast to the field's type, so a wrong type throws ClassCastException, and null
     * for status fails when unboxed. Unknown names are ignored, and no listener is told of the
     * change.
     */
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "coeffS") {
            this.coeffS = (BigDecimal) value;
            return;
        }
        if (attribute == "coeffB") {
            this.coeffB = (BigDecimal) value;
            return;
        }
        if (attribute == "code") {
            this.code = (String) value;
            return;
        }
        if (attribute == "coeffW") {
            this.coeffW = (BigDecimal) value;
            return;
        }
        if (attribute == "status") {
            this.status = (Boolean) value;
            return;
        }
    }

    public BigDecimal _persistence_get_coeffS() {
        _persistence_checkFetched("coeffS");
        return this.coeffS;
    }

    /**
     * The fetch check runs first so an unfetched attribute is dealt with before anything else. The
     * event is sent before assignment, so the listener sees the previous value while the field
     * still holds it.
     */
    public void _persistence_set_coeffS(BigDecimal value) {
        _persistence_checkFetchedForSet("coeffS");
        _persistence_propertyChange("coeffS", this.coeffS, value);
        this.coeffS = value;
    }

    public BigDecimal _persistence_get_coeffB() {
        _persistence_checkFetched("coeffB");
        return this.coeffB;
    }

    public void _persistence_set_coeffB(BigDecimal value) {
        _persistence_checkFetchedForSet("coeffB");
        _persistence_propertyChange("coeffB", this.coeffB, value);
        this.coeffB = value;
    }

    public String _persistence_get_code() {
        _persistence_checkFetched("code");
        return this.code;
    }

    public void _persistence_set_code(String value) {
        _persistence_checkFetchedForSet("code");
        _persistence_propertyChange("code", this.code, value);
        this.code = value;
    }

    public BigDecimal _persistence_get_coeffW() {
        _persistence_checkFetched("coeffW");
        return this.coeffW;
    }

    public void _persistence_set_coeffW(BigDecimal value) {
        _persistence_checkFetchedForSet("coeffW");
        _persistence_propertyChange("coeffW", this.coeffW, value);
        this.coeffW = value;
    }

    public boolean _persistence_get_status() {
        _persistence_checkFetched("status");
        return this.status;
    }

    public void _persistence_set_status(boolean value) {
        _persistence_checkFetchedForSet("status");
        // The primitives are boxed into fresh Boolean objects, which are never the same reference,
        // so the change event is sent even when status is set to its current value.
        _persistence_propertyChange("status", new Boolean(this.status), new Boolean(value));
        this.status = value;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    /**
     * An event reaches the listener only when one is attached and the two values are different
     * references. For example, replacing coeffB with an equal but distinct BigDecimal still fires,
     * while setting the same object or null over null does not.
     */
    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        if (_persistence_listener != null) {
            PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
            if (oldValue != newValue) {
                _persistence_listener.propertyChange(event);
            }
        }
    }

    public Session _persistence_getSession() {
        return this._persistence_session;
    }

    public void _persistence_setSession(Session session) {
        _persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return this._persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup theFetchGroup) {
        _persistence_fetchGroup = theFetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return this._persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        this._persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    public void _persistence_resetFetchGroup() {
    }

    /**
     * A null fetch group means the whole entity was loaded, so every attribute counts as fetched;
     * otherwise the group's attribute list decides.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * Used on the read path; the set path below calls the separate
     * processUnfetchedAttributeForSet.
     */
    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
    }

    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
    }

    /**
     * The REST link fields are transient and are set only through their setters; nothing else in
     * this class reads them.
     */
    protected transient Link _persistence_href;

    protected transient ItemLinks _persistence_links;

    public List<RelationshipInfo> _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo) {
        _persistence_relationshipInfo = relationshipInfo;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(Link href) {
        _persistence_href = href;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        _persistence_links = links;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
