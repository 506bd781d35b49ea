/*
 * Maps the CALEN00F table, keyed by the integer CDATA column with a decimal CORLAV hours value,
 * and declares the native SQL queries and constructor result mappings that build MRPItem,
 * MRPItemStk, MRPOrder and BuyData objects. The entity implements EclipseLink's change-tracking,
 * fetch-group, cache and REST interfaces directly in source. Public getters and setters route
 * through the _persistence_get_ and _persistence_set_ methods, which first check the fetch group;
 * on set they also report the old and new value to the registered PropertyChangeListener before
 * assigning. Session, cache key, primary key, listener, fetch group and link state live in
 * separate fields, and cloning copies the object before _persistence_post_clone clears part of
 * that state.
 */
package com.pelladex.mrpi.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.ColumnResult;
import jakarta.persistence.ConstructorResult;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedNativeQueries;
import jakarta.persistence.NamedNativeQuery;
import jakarta.persistence.SqlResultSetMapping;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.util.List;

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
 * Rows of qtemp.op401dt with optipo='' are read as items, and rows with a nonempty optipo as order
 * lines joined to ordin07f on optipo, opanno, opnumo and opprog. MRPItems2WH returns only code and
 * opgipr stock for every item row. MRPItemsAddWH adds parts absent from those item rows, summing
 * stdini+stdent-stdusc per stdart over deposits between ?2 and ?3 whose tststa equals ?1; for
 * example 10 initial, 5 in and 3 out give 12. LastBought lists rows for ?code, newest sfdtdo
 * first. MRPOrders keeps rows with ostato 0, osalsn 'N' and otprig 2 to 4, sorted by part then due
 * date.
 */
@NamedNativeQueries({
		
	// MRPItems returns one row per item row of optyp ?1, with constant primary 1. MRPItems2 is
	// identical except that primary is 0, and the OI variants drop any part that has an op401dt
	// row with nonzero opimpe. artic02e joins only when amagsn is 'S', so for other parts
	// safetyStock, the coefficients and economicOrder fall back to 0, and whManaged is 0. Aliases
	// must match the ColumnResult names of MRPItemResult, whose order sets the MRPItem constructor
	// argument order. Because mapping is by name, daysSupply and economicOrder can be selected in
	// the opposite order.
	@NamedNativeQuery(name = "MRPItems", query = "SELECT z.opart as code, concat(a.adescr, a.adesag) as description, z.opum as mu , aumacq as mubuy, coalesce(c.tdecos, '') as family, coalesce(b.ascmin, 0) as safetyStock "
			+ ", coalesce(b.acoefv1, 0) as sellCoeff,  coalesce(b.acoefa1, 0) as buyCoeff "
			+ ", opgipr as whStock , coalesce(d.vivrio, 0) as reorderLevel, opggap as daysSupply , coalesce(b.alotec, 0) as economicOrder, a.acdlin as cuttingDie "
			+ ", case when a.amagsn='S' then 1 else 0 end as whManaged "
			+ ", aforab as normalSupplier, coalesce(aordpr, '') as orderReg, coalesce(tprqta, 0) as coeffb, coalesce(tprqtv, 0) as coeffs, coalesce(tprqtm, 0) as coeffw "
			+ ", 1 as primary from qtemp.op401dt as z inner join artic01f as a on z.opart=a.acdart "
			+ "left outer join artic02e as b on a.acdart=b.acdart and a.amagsn='S' left outer join tabel0ff as c on a.afamig=c.keytab and c.tstrec=0 "
			+ "left outer join vendic0f as d on a.acdart=d.keyven and d.vstato=0 left outer join tabpq00f as f on a.acdart=f.tprart "
			+ "left outer join artic03e as e on a.acdart=e.acdart and a.amagsn='S' "
			+ "where optyp=?1 and optipo=''  order by z.opart",  resultSetMapping="MRPItemResult"),
	@NamedNativeQuery(name = "MRPItems2", query = "SELECT z.opart as code, concat(a.adescr, a.adesag) as description, z.opum as mu , aumacq as mubuy, coalesce(c.tdecos, '') as family, coalesce(b.ascmin, 0) as safetyStock "
			+ ", coalesce(b.acoefv1, 0) as sellCoeff,  coalesce(b.acoefa1, 0) as buyCoeff "
			+ ", opgipr as whStock , coalesce(d.vivrio, 0) as reorderLevel, opggap as daysSupply , coalesce(b.alotec, 0) as economicOrder, a.acdlin as cuttingDie "
			+ ", case when a.amagsn='S' then 1 else 0 end as whManaged "
			+ ", aforab as normalSupplier, coalesce(aordpr, '') as orderReg, coalesce(tprqta, 0) as coeffb, coalesce(tprqtv, 0) as coeffs, coalesce(tprqtm, 0) as coeffw, 0 as primary "
			+ "from qtemp.op401dt as z inner join artic01f as a on z.opart=a.acdart "
			+ "left outer join artic02e as b on a.acdart=b.acdart and a.amagsn='S' left outer join tabel0ff as c on a.afamig=c.keytab and c.tstrec=0 "
			+ "left outer join vendic0f as d on a.acdart=d.keyven and d.vstato=0 left outer join tabpq00f as f on a.acdart=f.tprart "
			+ "left outer join artic03e as e on a.acdart=e.acdart and a.amagsn='S' "
			+ "where optyp=?1 and optipo=''  order by z.opart",  resultSetMapping="MRPItemResult"),
	@NamedNativeQuery(name = "MRPItems2WH", query = "SELECT z.opart as code,  opgipr as whStock  from qtemp.op401dt as z where optipo='' order by z.opart",  resultSetMapping="MRPItemResultStk"),
	@NamedNativeQuery(name = "MRPItemsAddWH", query = "SELECT stdart as code,  sum(stdini+stdent-stdusc) as whStock  from stode00f inner join tabst02f on tstdep=stddep and tststa=?1  where stdart not in(select opart from  qtemp.op401dt as z where optipo='') and stddep between ?2 and ?3 group by stdart",  resultSetMapping="MRPItemResultStk"),
	@NamedNativeQuery(name = "MRPItemsOI", query = "SELECT z.opart as code, concat(a.adescr, a.adesag) as description, z.opum as mu , aumacq as mubuy, coalesce(c.tdecos, '') as family, coalesce(b.ascmin, 0) as safetyStock "
			+ ", coalesce(b.acoefv1, 0) as sellCoeff,  coalesce(b.acoefa1, 0) as buyCoeff "
			+ ", opgipr as whStock , coalesce(d.vivrio, 0) as reorderLevel, opggap as daysSupply , coalesce(b.alotec, 0) as economicOrder, a.acdlin as cuttingDie "
			+ ", case when a.amagsn='S' then 1 else 0 end as whManaged "
			+ ", aforab as normalSupplier, coalesce(aordpr, '') as orderReg, coalesce(tprqta, 0) as coeffb, coalesce(tprqtv, 0) as coeffs, coalesce(tprqtm, 0) as coeffw "
			+ ", 1 as primary from qtemp.op401dt as z inner join artic01f as a on z.opart=a.acdart "
			+ "left outer join artic02e as b on a.acdart=b.acdart and a.amagsn='S' left outer join tabel0ff as c on a.afamig=c.keytab and c.tstrec=0 "
			+ "left outer join vendic0f as d on a.acdart=d.keyven and d.vstato=0 left outer join tabpq00f as f on a.acdart=f.tprart "
			+ "left outer join artic03e as e on a.acdart=e.acdart and a.amagsn='S' "
			+ "where optyp=?1 and z.opart not in(select opart from qtemp.op401dt xx where xx.opimpe<>0)and optipo=''  order by z.opart",  resultSetMapping="MRPItemResult"),
	@NamedNativeQuery(name = "MRPItems2OI", query = "SELECT z.opart as code, concat(a.adescr, a.adesag) as description, z.opum as mu , aumacq as mubuy, coalesce(c.tdecos, '') as family, coalesce(b.ascmin, 0) as safetyStock "
			+ ", coalesce(b.acoefv1, 0) as sellCoeff,  coalesce(b.acoefa1, 0) as buyCoeff "
			+ ", opgipr as whStock , coalesce(d.vivrio, 0) as reorderLevel, opggap as daysSupply , coalesce(b.alotec, 0) as economicOrder, a.acdlin as cuttingDie "
			+ ", case when a.amagsn='S' then 1 else 0 end as whManaged "
			+ ", aforab as normalSupplier, coalesce(aordpr, '') as orderReg, coalesce(tprqta, 0) as coeffb, coalesce(tprqtv, 0) as coeffs, coalesce(tprqtm, 0) as coeffw, 0 as primary "
			+ "from qtemp.op401dt as z inner join artic01f as a on z.opart=a.acdart "
			+ "left outer join artic02e as b on a.acdart=b.acdart and a.amagsn='S' left outer join tabel0ff as c on a.afamig=c.keytab and c.tstrec=0 "
			+ "left outer join vendic0f as d on a.acdart=d.keyven and d.vstato=0 left outer join tabpq00f as f on a.acdart=f.tprart "
			+ "left outer join artic03e as e on a.acdart=e.acdart and a.amagsn='S' "
			+ "where optyp=?1  and z.opart not in(select opart from qtemp.op401dt xx where xx.opimpe<>0)and optipo=''  order by z.opart",  resultSetMapping="MRPItemResult"),
	@NamedNativeQuery(name = "MRPOrders", query = "select a.ocodcl as accountCode, coalesce(b.pragso, '') as accountName, a.oclifo as custSuppl, coalesce(c.rordes, '0') as external, ocdart as code, "
			+ " oqtord as ordered, oqtcon as delivered, oprezz as price, opers1 as discount1, opers2 as discount2, opers3 as discount3, "
			+ " odatcs as duedate, a.otipor as type, a.oanno as year, a.onumor as num, a.oprog as prg, coalesce(c.rmagsn, d.rmagsn, '0') as whYn, coalesce(c.rpreord, d.rpreord, '') as preorder, "
			+ "concat(a.orfcli, a.orfcl1) as orderRef, a.otprig as rowType, z.opcopr as productCode, z.opdepr as productDescription, z.OPDACOPR as productDue  "
			+ ", e.startdate as startDateMrp, e.starttime as startTimeMrp, e.duedate as dueDateMrp, e.duetime as dueTimeMrp, a.ocdder as destinationWh, h.ocddep as startWh  "
			+ "from qtemp.op401dt as z inner join ordin07f as a on z.optipo=a.otipor and z.opanno=a.oanno and z.opnumo=a.onumor and z.opprog=a.oprog "
			+ "inner join ordin03f as f on a.otipor=f.otipor and a.oanno=f.oanno and a.onumor=f.onumor inner join ordin01f as h on a.otipor=h.otipor and a.oanno=h.oanno and a.onumor=h.onumor "
			+ "inner join artic01f as g on a.ocdart=g.acdart and g.astato=0  left outer join piano01e as b on a.ocodcl=b.pcodic left outer join regisc0f as c on a.otipor=c.rtipor "
			+ "left outer join regiso0f as d on a.otipor=d.rtipor left outer join javaimpop as e on z.optipo=e.tipord and z.opanno=e.annord and z.opnumo=e.numord "
			+ "where z.optipo<>'' and a.ostato=0 and a.osalsn='N' and a.otprig between 2 and 4 order by a.ocdart, a.odatcs, a.otprig, a.oclifo desc", resultSetMapping="MRPOrdersResult"),
	@NamedNativeQuery(name = "LastBought", query = "SELECT SFCODI as supplier, PRAGSO as companyName, SFDTDO as date, SFQTA as quantity, SFISCO as amount FROM stafo00e "
			+ "inner join piano01e on sfcodi=pcodic WHERE SFCODA=?code and sfstat=0 and SFTIRI between 2 and 4 and SFTIDO<>5 and SMEDVL<>1 and sfqta<>0 and sfisco<>0 ORDER BY sfdtdo desc", resultSetMapping="BuyDataResult")
})
@SqlResultSetMapping(name = "MRPItemResult", classes = @ConstructorResult(targetClass = MRPItem.class,
													columns= { @ColumnResult(name = "code"),
															@ColumnResult(name = "description"),
															@ColumnResult(name = "mu"),
															@ColumnResult(name = "mubuy"),
															@ColumnResult(name = "family"),
															@ColumnResult(name = "safetyStock"),
															@ColumnResult(name = "sellCoeff"),
															@ColumnResult(name = "buyCoeff"),
															@ColumnResult(name = "whStock"),
															@ColumnResult(name = "reorderLevel"),
															@ColumnResult(name = "economicOrder"),
															@ColumnResult(name = "daysSupply"),
															@ColumnResult(name = "cuttingDie"),
															@ColumnResult(name = "whManaged", type = Boolean.class),
															@ColumnResult(name = "normalSupplier", type= Long.class),
															@ColumnResult(name = "orderReg"),
															@ColumnResult(name = "coeffb"),
															@ColumnResult(name = "coeffs"),
															@ColumnResult(name = "coeffw"),
															@ColumnResult(name = "primary", type = Boolean.class)
												}))
@SqlResultSetMapping(name = "MRPItemResultStk", classes = @ConstructorResult(targetClass = MRPItemStk.class,
													columns = { @ColumnResult(name = "code"),
															@ColumnResult(name = "whStock")
												}))
@SqlResultSetMapping(name = "MRPExclusionStockResult", classes = @ConstructorResult(targetClass = MRPItemExclusion.class,
													columns = { @ColumnResult(name = "code"),
															@ColumnResult(name = "excludedStock")
												}))
@SqlResultSetMapping(name = "MRPOrdersResult", classes = @ConstructorResult(targetClass = MRPOrder.class,
													columns = { @ColumnResult(name = "accountCode", type = Long.class),
															@ColumnResult(name = "accountName"),
															@ColumnResult(name = "custSuppl"),
															@ColumnResult(name = "external"),
															@ColumnResult(name = "code"),
															@ColumnResult(name = "ordered"),
															@ColumnResult(name = "delivered"),
															@ColumnResult(name = "price"),
															@ColumnResult(name = "discount1"),
															@ColumnResult(name = "discount2"),
															@ColumnResult(name = "discount3"),
															@ColumnResult(name = "duedate", type = Integer.class),
															@ColumnResult(name = "type"),
															@ColumnResult(name = "year", type = Integer.class),
															@ColumnResult(name = "num", type = Integer.class),
															@ColumnResult(name = "prg", type = Integer.class),
															@ColumnResult(name = "whYn"),
															@ColumnResult(name = "preorder"),
															@ColumnResult(name = "orderRef"),
															@ColumnResult(name = "rowType", type = Integer.class),
															@ColumnResult(name = "productCode"),
															@ColumnResult(name = "productDescription"),
															@ColumnResult(name = "productdue", type = Integer.class),
															@ColumnResult(name = "startDateMrp", type = Date.class),
															@ColumnResult(name = "startTimeMrp", type = Time.class),
															@ColumnResult(name = "dueDateMrp", type = Date.class),
															@ColumnResult(name = "dueTimeMrp", type = Time.class),
															@ColumnResult(name = "destinationWh"),
															@ColumnResult(name = "startWh")
												}))
@SqlResultSetMapping(name = "BuyDataResult", classes = @ConstructorResult(targetClass = BuyData.class,
													columns = { 
															@ColumnResult(name = "supplier", type= Long.class),
															@ColumnResult(name = "companyName", type = String.class),
															@ColumnResult(name = "date", type = Integer.class),
															@ColumnResult(name = "quantity"),
															@ColumnResult(name = "amount")
												}))


@Entity
@Table (name = "CALEN00F")
public class SysCalendar implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest{
	
	// Primary key taken from CDATA; as a primitive int it is 0 on a new instance until set.
	@Id
	@Column(name = "CDATA")
	private int id;
	
	// Working hours with at most four integer digits and two decimals; null until loaded or set.
	@Column(name = "CORLAV", precision = 6, scale = 2)
	private BigDecimal wrkHours;

	// No-argument constructor that JPA needs to instantiate the entity before filling its fields.
	public SysCalendar(){
		super();		
	}
	
	// Reads go through the fetch-group check, so an attribute outside a partial fetch is first
	// handed to EntityManagerImpl.
	public int getId() {
		return this._persistence_get_id();
	}

	// Goes through the tracked setter so a registered listener sees the change; assigning the
	// field directly would skip the event.
	public void setId(int id) {
		this._persistence_set_id(id);
	}
	
	// Same fetch-checked path as getId, for the hours value.
	public BigDecimal getWrkHours() {
		return this._persistence_get_wrkHours();
	}

	// Tracked setter; an event fires only when the new reference differs from the stored one.
	public void setWrkHours(BigDecimal wrkHours) {
		this._persistence_set_wrkHours(wrkHours);
	}

	// Fixed serial version, so serialized instances stay compatible while this value is kept.
	static final long serialVersionUID = -8020874981764035326L;

	// A clone must not share the original's listener, fetch group, session, primary key or cache
	// key, so all five are cleared on the copy.
	public Object _persistence_post_clone() {
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		_persistence_cacheKey = null;
		// Returns this same copy rather than a new object.
		return this;
	}

	// Object.clone copies every field, including the persistence state, which is why
	// _persistence_post_clone is applied to the copy afterwards.
	@Override
	public Object _persistence_shallow_clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cloneable is implemented, so this branch is not expected; sneakyThrow rethrows the
			// exception unchecked, and the throw ends the branch without a return value.
			throw sneakyThrow(e);
		}
	}

	// Key object returned by _persistence_getId; independent of the id field, so changing one does
	// not update the other.
	protected transient Object _persistence_primaryKey;

	@Override
	public Object _persistence_getId() {
		return _persistence_primaryKey;
	}

	@Override
	public void _persistence_setId(Object primaryKey) {
		_persistence_primaryKey = primaryKey;
	}
	
	// Cache key of this instance; transient, so Java serialization leaves it out.
	protected transient CacheKey _persistence_cacheKey;

	@Override
	public CacheKey _persistence_getCacheKey() {
		return _persistence_cacheKey;
	}

	@Override
	public void _persistence_setCacheKey(CacheKey cacheKey) {
		_persistence_cacheKey = cacheKey; 
	}

	@Override
	public Object _persistence_new(PersistenceObject persistenceobject) {
		// Builds the instance through the one-argument constructor, which sets no fields, so the
		// result has id 0 and null wrkHours.
		return new SysCalendar(persistenceobject);
	}
	
	public SysCalendar(PersistenceObject persistenceobject) {
	}

	// Reads by attribute name with no fetch check and no change event; id is autoboxed, and any
	// other name yields null.
	@Override
	public Object _persistence_get(String s) {
		if(s == "id")
		   return id;
		if(s == "wrkHours")
			return wrkHours;
		return null;
	}

	// Assigns directly, skipping both the fetch check and change events; unknown names are
	// ignored.
	@Override
	public void _persistence_set(String s, Object obj) {
		if(s == "id") {
			// Unboxing cast: a null or non-Integer value throws here.
			id = (int)obj;
			return;
		}
		if(s == "wrkHours") {
			wrkHours = (BigDecimal) obj;
			return;
		}

	}

	// Raw accessor behind getId: it consults the fetch group before returning the field.
	public int _persistence_get_id() {
		_persistence_checkFetched("id");
		return  id;
	}

	// The fetch check and the event both happen before the overwrite, so the listener receives id
	// as it was.
	public void _persistence_set_id(int i) {
		_persistence_checkFetchedForSet("id");
		// distinct boxes, so a change event is always fired
		_persistence_propertyChange("id", new Integer(id), new Integer(i));
		id = i;		
	}

	public BigDecimal _persistence_get_wrkHours() {
		_persistence_checkFetched("wrkHours");
		return wrkHours;
	}

	// Raw setter behind setWrkHours, with the same check-then-notify-then-assign order as the id
	// setter.
	public void _persistence_set_wrkHours(BigDecimal i) {
		_persistence_checkFetchedForSet("wrkHours");
		// Unlike id, the stored references are passed as they are: setting the very same
		// BigDecimal fires nothing, while an equal but distinct instance does fire.
		_persistence_propertyChange("wrkHours", wrkHours, i);
		wrkHours = i;		
	}
	
	// Receiver of change events; while it is null, setters change fields silently.
	protected transient PropertyChangeListener _persistence_listener;

	public PropertyChangeListener _persistence_getPropertyChangeListener() {
		return _persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener PropertyChangeListener) {
		_persistence_listener = PropertyChangeListener;
	}

	// Fires only when a listener is present and old and new are different references. For example,
	// wrkHours going from null to 8.00 fires, but passing back the stored object does not.
	public void _persistence_propertyChange(String s, Object oldValue, Object newValue) {
		if (_persistence_listener != null && oldValue != newValue) {
            this._persistence_listener.propertyChange(new PropertyChangeEvent(this, s, oldValue, newValue));
        }
		
	}

	// Session held for the persistence layer; transient, so it is not serialized.
	protected transient org.eclipse.persistence.sessions.Session _persistence_session;

	@Override
	public org.eclipse.persistence.sessions.Session _persistence_getSession() {
		return _persistence_session;
	}

	@Override
	public void _persistence_setSession(org.eclipse.persistence.sessions.Session session) {
		_persistence_session = session;		
	}
	
/** POJO fetch group simulation **/

	@Transient
	protected FetchGroup _persistence_fetchGroup;

	// Transient flag stored and returned by the two methods below; nothing else in this class
	// reads it.
	protected transient boolean _persistence_shouldRefreshFetchGroup;

	@Override
	public org.eclipse.persistence.queries.FetchGroup _persistence_getFetchGroup() {
		return _persistence_fetchGroup;
	}

	@Override
	public void _persistence_setFetchGroup(org.eclipse.persistence.queries.FetchGroup fetchGroup) {
		_persistence_fetchGroup = fetchGroup;
	}

	@Override
	public boolean _persistence_shouldRefreshFetchGroup() {
		return _persistence_shouldRefreshFetchGroup;
	}

	@Override
	public void _persistence_setShouldRefreshFetchGroup(boolean bool) {
		_persistence_shouldRefreshFetchGroup = bool;
	}

	// Does nothing here; the fetch group stays as last set.
	@Override
	public void _persistence_resetFetchGroup() {
	}

	// With no fetch group every attribute counts as fetched; otherwise only the attributes the
	// group contains.
	@Override
	public boolean _persistence_isAttributeFetched(String attribute) {
		return _persistence_fetchGroup == null
				|| _persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	// Called before each read; an unfetched attribute goes to
	// EntityManagerImpl.processUnfetchedAttribute before the field is returned.
	public void _persistence_checkFetched(String attribute) {
		if (! _persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttribute(
					(FetchGroupTracker)this, attribute);
		}
	}

	// Counterpart for writes, called by the raw setters before they fire events or assign.
	public void _persistence_checkFetchedForSet(String attribute) {
		if (! _persistence_isAttributeFetched(attribute)) {
			EntityManagerImpl.processUnfetchedAttributeForSet(
					(FetchGroupTracker)this, attribute);
		}
	}
	
	// Relationship metadata for the REST support; this entity declares no relationship fields, so
	// the list is only stored and returned.
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;

	public List<RelationshipInfo> _persistence_getRelationships() {
		return _persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List<RelationshipInfo> value) {
		_persistence_relationshipInfo = value;
	}

	// Link for the REST support, kept only through this getter and setter pair and not cleared on
	// clone.
	protected transient Link _persistence_href;

	public Link _persistence_getHref() {
		return _persistence_href;
	}

	public void _persistence_setHref(Link value) {
		_persistence_href = value;
	}

	// Item links for the REST support, stored as given and not cleared on clone.
	protected transient ItemLinks _persistence_links;

	public ItemLinks _persistence_getLinks() {
		return _persistence_links;
	}

	public void _persistence_setLinks(ItemLinks value) {
		_persistence_links = value;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original exception is thrown as is; the
		// declared RuntimeException is never actually returned.
		throw (T) thrown;
	}
}
