/*
 * Maps one row of table ORDIN07F as a JPA entity keyed by the embedded SysOrderPk, with two named
 * queries that select the open rows of one order. Each public getter and setter does no work of
 * its own and calls a matching _persistence_get_ or _persistence_set_ method. Those methods first
 * check the attribute against the current fetch group; on set they also report the old and new
 * values to the attached PropertyChangeListener before writing the field. setRowReference is the
 * only accessor with logic, spreading one reference over two columns. The remaining members hold
 * EclipseLink state (primary key, cache key, session, fetch group, listener and REST link data),
 * which the persistence provider sets and reads and which _persistence_post_clone clears on
 * copies.
 */
package com.pelladex.mrpi.data.model;

import com.pelladex.common.db.converters.SystemReverseBooleanConverter;
import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.common.db.converters.XcondaLocalDateConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.time.LocalDate;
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
 * EclipseLink caches instances of this entity with soft and weak references, and ISOLATED keeps
 * them out of the shared cache, so each session works with its own copies instead of instances
 * shared across sessions.
 */
@Entity
@Table(name = "ORDIN07F")
@Cache(type = CacheType.SOFT_WEAK,
	isolation = CacheIsolationType.ISOLATED)
@NamedQueries(
{
	// openOrderRows returns every row of the order identified by type, year and num whose
	// orderClosed is false, status is true and rowType is below 9, with no ordering.
	// openOrderComponents applies the same filters, keeps only rows whose prg is strictly greater
	// than :prg and sorts by prg; with :prg = 1, rows 2, 3 and so on are returned and row 1 is
	// not. Both booleans are compared after conversion, so the stored column values they match
	// depend on their converters.
	@NamedQuery(
		name = "openOrderRows",
		query = "select o from SysOrder o "
				+ "where o.key.type=:type and o.key.year=:year and o.key.num=:num "
				+ "and o.orderClosed=false and o.status=true and o.rowType<9"
	),
	@NamedQuery(
		name = "openOrderComponents",
		query = "select o from SysOrder o "
				+ "where o.key.type=:type and o.key.year=:year and o.key.num=:num "
				+ "and o.key.prg>:prg and o.orderClosed=false and o.status=true and o.rowType<9 "
				+ "order by o.key.prg"
	)
})
public class SysOrder implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest
{
	// Composite primary key; its type, year, num and prg parts are what both named queries filter
	// on. Replacing it goes through the same change tracking as any other attribute.
	@EmbeddedId
	private SysOrderPk key;

	@Column(name = "OCDART")
	private String itemCode;
	
	@Column(name = "ODESAR")
	private String itemDescription;
	
	// Stored through XcondaLocalDateConverter, so the column format and its translation to
	// LocalDate are defined there, not here.
	@Column(name = "ODATCS")
	@Convert(converter = XcondaLocalDateConverter.class)
	private LocalDate dueDate;

	// Precision 9 with scale 2 leaves at most 7 digits before the decimal point, for example
	// 1234567.89.
	@Column(name = "OQTORD",
		precision = 9,
		scale = 2)
	private BigDecimal ordered;
	
	@Column(name = "OQTCON",
		precision = 9,
		scale = 2)
	private BigDecimal shipped;
	
	// Precision 11 with scale 2 allows at most 9 digits before the decimal point.
	@Column(name = "OPREZZ",
		precision = 11,
		scale = 2)
	private BigDecimal price;
	
	// Each of the three discount columns has precision 5 and scale 2, so the largest value that
	// fits is 999.99. Nothing in this class combines them with price.
	@Column(name = "OPERS1",
		precision = 5,
		scale = 2)
	private BigDecimal discount1;
	
	@Column(name = "OPERS2",
		precision = 5,
		scale = 2)
	private BigDecimal discount2;
	
	@Column(name = "OPERS3",
		precision = 5,
		scale = 2)
	private BigDecimal discount3;
	
	// A primitive boolean, so it never holds null. The mapping to the stored column comes from
	// SystemYesNoConverter.
	@Column(name = "OSALSN")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean orderClosed;
	
	// How true and false map to the stored column is decided by SystemReverseBooleanConverter. The
	// named queries test the converted value, status=true.
	@Column(name = "OSTATO")
	@Convert(converter = SystemReverseBooleanConverter.class)
	private boolean status;
	
	// A byte holds -128 to 127; the named queries keep only rows with rowType below 9.
	@Column(name = "OTPRIG")
	private byte rowType;

	@Column(name = "OCLIFO")
	private String custProdSupl;

	@Column(name = "OCDDER")
	private String warehouse;

	// Together with rowReference2 it holds one reference split by setRowReference: the first 15
	// characters go here and the rest go to rowReference2.
	@Column(name = "ORFCLI")
	private String rowReference1;

	@Column(name = "ORFCL1")
	private String rowReference2;

	// Precision 19 with scale 9 gives 10 integer digits and 9 decimal digits.
	@Column(name = "ODISUN",
		precision = 19,
		scale = 9)
	private BigDecimal billCoeff;

	/**
	 * Default constructor
	 */
	public SysOrder()
	{
	}

	/**
	 * @return the key
	 */
	public SysOrderPk getKey()
	{
		// Reading through _persistence_get_key runs the fetch-group check first; reading the field
		// directly would skip it.
		return this._persistence_get_key();
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(SysOrderPk key)
	{
		// Routed through _persistence_set_key so the change listener sees the old and new key
		// before the field is overwritten.
		this._persistence_set_key(key);
	}

	/**
	 * @return the itemCode
	 */
	public String getItemCode()
	{
		return this._persistence_get_itemCode();
	}

	/**
	 * @param itemCode the itemCode to set
	 */
	public void setItemCode(String itemCode)
	{
		this._persistence_set_itemCode(itemCode);
	}

	/**
	 * @return the itemDescription
	 */
	public String getItemDescription()
	{
		return this._persistence_get_itemDescription();
	}

	/**
	 * @param itemDescription the itemDescription to set
	 */
	public void setItemDescription(String itemDescription)
	{
		this._persistence_set_itemDescription(itemDescription);
	}

	/**
	 * @return the dueDate
	 */
	public LocalDate getDueDate()
	{
		return this._persistence_get_dueDate();
	}

	/**
	 * @param dueDate the dueDate to set
	 */
	public void setDueDate(LocalDate dueDate)
	{
		this._persistence_set_dueDate(dueDate);
	}

	/**
	 * @return the ordered
	 */
	public BigDecimal getOrdered()
	{
		return this._persistence_get_ordered();
	}

	/**
	 * @param ordered the ordered to set
	 */
	public void setOrdered(BigDecimal ordered)
	{
		this._persistence_set_ordered(ordered);
	}

	/**
	 * @return the shipped
	 */
	public BigDecimal getShipped()
	{
		return this._persistence_get_shipped();
	}

	/**
	 * @param shipped the shipped to set
	 */
	public void setShipped(BigDecimal shipped)
	{
		this._persistence_set_shipped(shipped);
	}

	/**
	 * @return the price
	 */
	public BigDecimal getPrice()
	{
		return this._persistence_get_price();
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(BigDecimal price)
	{
		this._persistence_set_price(price);
	}

	/**
	 * @return the discount1
	 */
	public BigDecimal getDiscount1()
	{
		return this._persistence_get_discount1();
	}

	/**
	 * @param discount1 the discount1 to set
	 */
	public void setDiscount1(BigDecimal discount1)
	{
		this._persistence_set_discount1(discount1);
	}

	/**
	 * @return the discount2
	 */
	public BigDecimal getDiscount2()
	{
		return this._persistence_get_discount2();
	}

	/**
	 * @param discount2 the discount2 to set
	 */
	public void setDiscount2(BigDecimal discount2)
	{
		this._persistence_set_discount2(discount2);
	}

	/**
	 * @return the discount3
	 */
	public BigDecimal getDiscount3()
	{
		return this._persistence_get_discount3();
	}

	/**
	 * @param discount3 the discount3 to set
	 */
	public void setDiscount3(BigDecimal discount3)
	{
		this._persistence_set_discount3(discount3);
	}

	/**
	 * @return the orderClosed
	 */
	public boolean isOrderClosed()
	{
		// Goes through the fetch-group check like every getter; the primitive field returns false
		// on a new instance.
		return this._persistence_get_orderClosed();
	}

	/**
	 * @param orderClosed the orderClosed to set
	 */
	public void setOrderClosed(boolean orderClosed)
	{
		this._persistence_set_orderClosed(orderClosed);
	}

	/**
	 * @return the status
	 */
	public boolean isStatus()
	{
		return this._persistence_get_status();
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(boolean status)
	{
		// Each call reaches the listener, because the tracked setter wraps both values in new
		// Boolean objects.
		this._persistence_set_status(status);
	}

	/**
	 * @return the rowType
	 */
	public byte getRowType()
	{
		return this._persistence_get_rowType();
	}

	/**
	 * @param rowType the rowType to set
	 */
	public void setRowType(byte rowType)
	{
		this._persistence_set_rowType(rowType);
	}

	/**
	 * @param rowReference the rowReference to set
	 */
	public void setRowReference(String rowReference)
	{
		// Null clears both columns to null, not to the empty string.
		if (rowReference == null)
		{
			this.setRowReference1(null);
			this.setRowReference2(null);
		}
		else if (rowReference.length() < 16)
		{
			this.setRowReference1(rowReference);
			this.setRowReference2("");
		}
		else
		{
			// From 16 characters on, indexes 0 to 14 go to rowReference1 and everything after goes
			// to rowReference2 with no length cap; 20 characters split 15 and 5, and 16 characters
			// split 15 and 1. Both writes use the tracked setters, so two change events can fire.
			this.setRowReference1(rowReference.substring(0, 15));
			this.setRowReference2(rowReference.substring(15));
		}
	}

	/**
	 * @return the rowReference1
	 */
	public String getRowReference1()
	{
		return this._persistence_get_rowReference1();
	}

	/**
	 * @param rowReference1 the rowReference1 to set
	 */
	public void setRowReference1(String rowReference1)
	{
		this._persistence_set_rowReference1(rowReference1);
	}

	/**
	 * @return the rowReference2
	 */
	public String getRowReference2()
	{
		return this._persistence_get_rowReference2();
	}

	/**
	 * @param rowReference2 the rowReference2 to set
	 */
	public void setRowReference2(String rowReference2)
	{
		this._persistence_set_rowReference2(rowReference2);
	}

	/**
	 * @return the custProdSupl
	 */
	public String getCustProdSupl()
	{
		return this._persistence_get_custProdSupl();
	}

	/**
	 * @param custProdSupl the custProdSupl to set
	 */
	public void setCustProdSupl(String custProdSupl)
	{
		this._persistence_set_custProdSupl(custProdSupl);
	}

	/**
	 * @return the billCoeff
	 */
	public BigDecimal getBillCoeff()
	{
		return this._persistence_get_billCoeff();
	}

	/**
	 * @param billCoeff the billCoeff to set
	 */
	public void setBillCoeff(BigDecimal billCoeff)
	{
		this._persistence_set_billCoeff(billCoeff);
	}

	/**
	 * @return the warehouse
	 */
	public String getWarehouse()
	{
		return this._persistence_get_warehouse();
	}

	/**
	 * @param warehouse the warehouse to set
	 */
	public void setWarehouse(String warehouse)
	{
		this._persistence_set_warehouse(warehouse);
	}

	static final long serialVersionUID = -673458135518915259L;

	// Clears tracking state so the copy is not reported to the original's listener or session and
	// carries no primary key or cache key.
	public Object _persistence_post_clone()
	{
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		_persistence_cacheKey = null;
		return this;
	}

	// Identifier handed over by the provider through _persistence_setId. It is transient, so Java
	// serialization skips it, and _persistence_post_clone clears it.
	protected transient Object _persistence_primaryKey;

	// Object.clone copies every field shallowly: the copy shares the same SysOrderPk, BigDecimal
	// and LocalDate instances, plus all tracking references, until _persistence_post_clone clears
	// some of them.
	public Object _persistence_shallow_clone()
	{
		try
		{
			return super.clone();
		}
		catch (Throwable exception)
		{
			// Any throwable is rethrown unchanged rather than wrapped. Because the class
			// implements Cloneable, Object.clone does not raise CloneNotSupportedException here.
			throw sneakyThrow(exception);
		}
	}

	// The unchecked cast to T lets a checked exception leave without a throws clause. The method
	// never returns normally; its RuntimeException return type only lets callers write throw
	// sneakyThrow(...).
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T{
		throw (T) t;
	}
	// Cache key assigned by the provider; transient and cleared on copies by
	// _persistence_post_clone.
	protected transient CacheKey _persistence_cacheKey;

	public Object _persistence_getId()
	{
		return _persistence_primaryKey;
	}

	public void _persistence_setId(Object id)
	{
		_persistence_primaryKey = id;
	}

	public CacheKey _persistence_getCacheKey()
	{
		return _persistence_cacheKey;
	}

	public void _persistence_setCacheKey(CacheKey cacheKey)
	{
		_persistence_cacheKey = cacheKey;
	}

	// Builds a fresh, empty instance; the parent argument is passed to a constructor that ignores
	// it.
	public Object _persistence_new(PersistenceObject parent)
	{
		return new SysOrder(parent);
	}

	public SysOrder(PersistenceObject parent)
	{
	}

	// Reads the raw field by attribute name without the fetch-group check or a change event.
	// Primitive fields come back boxed, rowType as Byte and the booleans as Boolean, and any
	// unrecognized name returns null.
	public Object _persistence_get(String name)
	{
		if (name == "ordered")
			return ordered;
		else if (name == "itemCode")
			return itemCode;
		else if (name == "dueDate")
			return dueDate;
		else if (name == "custProdSupl")
			return custProdSupl;
		else if (name == "orderClosed")
			return orderClosed;
		else if (name == "warehouse")
			return warehouse;
		else if (name == "rowReference2")
			return rowReference2;
		else if (name == "billCoeff")
			return billCoeff;
		else if (name == "rowReference1")
			return rowReference1;
		else if (name == "rowType")
			return rowType;
		else if (name == "shipped")
			return shipped;
		else if (name == "discount3")
			return discount3;
		else if (name == "price")
			return price;
		else if (name == "discount1")
			return discount1;
		else if (name == "discount2")
			return discount2;
		else if (name == "itemDescription")
			return itemDescription;
		else if (name == "key")
			return key;
		else if (name == "status")
			return status;
		return null;
	}

	// Writes the raw field without the fetch-group check or a change event. The value must have
	// the field's type, and for orderClosed, status and rowType it must be a non-null Boolean or
	// Byte, or unboxing throws NullPointerException. Unrecognized names change nothing.
	public void _persistence_set(String name, Object value)
	{
		if (name == "ordered")
			ordered = (BigDecimal)value;
		else if (name == "itemCode")
			itemCode = (String)value;
		else if (name == "dueDate")
			dueDate = (LocalDate)value;
		else if (name == "custProdSupl")
			custProdSupl = (String)value;
		else if (name == "orderClosed")
			orderClosed = (Boolean)value;
		else if (name == "warehouse")
			warehouse = (String)value;
		else if (name == "rowReference2")
			rowReference2 = (String)value;
		else if (name == "billCoeff")
			billCoeff = (BigDecimal)value;
		else if (name == "rowReference1")
			rowReference1 = (String)value;
		else if (name == "rowType")
			rowType = (Byte)value;
		else if (name == "shipped")
			shipped = (BigDecimal)value;
		else if (name == "discount3")
			discount3 = (BigDecimal)value;
		else if (name == "price")
			price = (BigDecimal)value;
		else if (name == "discount1")
			discount1 = (BigDecimal)value;
		else if (name == "discount2")
			discount2 = (BigDecimal)value;
		else if (name == "itemDescription")
			itemDescription = (String)value;
		else if (name == "key")
			key = (SysOrderPk)value;
		else if (name == "status")
			status = (Boolean)value;
		return;
	}

	public BigDecimal _persistence_get_ordered()
	{
		// Each tracked getter follows this pattern: the check runs first, so a field outside the
		// loaded fetch group is handled by the provider before it is read.
		this._persistence_checkFetched("ordered");
		return this.ordered;
	}

	public void _persistence_set_ordered(BigDecimal ordered)
	{
		// Setters use the ForSet variant of the check, so writing an unfetched attribute goes
		// through its own provider path.
		this._persistence_checkFetchedForSet("ordered");
		// The event is sent before the assignment, so the listener sees the value the field still
		// holds as oldValue.
		_persistence_propertyChange("ordered", this.ordered, ordered);
		this.ordered = ordered;
	}

	public String _persistence_get_itemCode()
	{
		this._persistence_checkFetched("itemCode");
		return this.itemCode;
	}

	public void _persistence_set_itemCode(String itemCode)
	{
		this._persistence_checkFetchedForSet("itemCode");
		_persistence_propertyChange("itemCode", this.itemCode, itemCode);
		this.itemCode = itemCode;
	}

	public LocalDate _persistence_get_dueDate()
	{
		this._persistence_checkFetched("dueDate");
		return this.dueDate;
	}

	public void _persistence_set_dueDate(LocalDate dueDate)
	{
		this._persistence_checkFetchedForSet("dueDate");
		_persistence_propertyChange("dueDate", this.dueDate, dueDate);
		this.dueDate = dueDate;
	}

	public String _persistence_get_custProdSupl()
	{
		this._persistence_checkFetched("custProdSupl");
		return this.custProdSupl;
	}

	public void _persistence_set_custProdSupl(String custProdSupl)
	{
		this._persistence_checkFetchedForSet("custProdSupl");
		_persistence_propertyChange("custProdSupl", this.custProdSupl, custProdSupl);
		this.custProdSupl = custProdSupl;
	}

	public boolean _persistence_get_orderClosed()
	{
		this._persistence_checkFetched("orderClosed");
		return this.orderClosed;
	}

	public void _persistence_set_orderClosed(boolean orderClosed)
	{
		this._persistence_checkFetchedForSet("orderClosed");
		// New Boolean objects are always distinct references, so the reference test in
		// _persistence_propertyChange passes and the listener is called on each set, even when the
		// value stays the same.
		_persistence_propertyChange("orderClosed", new Boolean(this.orderClosed), new Boolean(orderClosed));
		this.orderClosed = orderClosed;
	}

	public String _persistence_get_warehouse()
	{
		this._persistence_checkFetched("warehouse");
		return this.warehouse;
	}

	public void _persistence_set_warehouse(String warehouse)
	{
		this._persistence_checkFetchedForSet("warehouse");
		_persistence_propertyChange("warehouse", this.warehouse, warehouse);
		this.warehouse = warehouse;
	}

	public String _persistence_get_rowReference2()
	{
		this._persistence_checkFetched("rowReference2");
		return this.rowReference2;
	}

	public void _persistence_set_rowReference2(String rowReference2)
	{
		this._persistence_checkFetchedForSet("rowReference2");
		_persistence_propertyChange("rowReference2", this.rowReference2, rowReference2);
		this.rowReference2 = rowReference2;
	}

	public BigDecimal _persistence_get_billCoeff()
	{
		this._persistence_checkFetched("billCoeff");
		return this.billCoeff;
	}

	public void _persistence_set_billCoeff(BigDecimal billCoeff)
	{
		this._persistence_checkFetchedForSet("billCoeff");
		_persistence_propertyChange("billCoeff", this.billCoeff, billCoeff);
		this.billCoeff = billCoeff;
	}

	public String _persistence_get_rowReference1()
	{
		this._persistence_checkFetched("rowReference1");
		return this.rowReference1;
	}

	public void _persistence_set_rowReference1(String rowReference1)
	{
		this._persistence_checkFetchedForSet("rowReference1");
		_persistence_propertyChange("rowReference1", this.rowReference1, rowReference1);
		this.rowReference1 = rowReference1;
	}

	public byte _persistence_get_rowType()
	{
		this._persistence_checkFetched("rowType");
		return this.rowType;
	}

	public void _persistence_set_rowType(byte rowType)
	{
		this._persistence_checkFetchedForSet("rowType");
		// As with the booleans, fresh Byte objects mean every call notifies the listener.
		_persistence_propertyChange("rowType", new Byte(this.rowType), new Byte(rowType));
		this.rowType = rowType;
	}

	public BigDecimal _persistence_get_shipped()
	{
		this._persistence_checkFetched("shipped");
		return this.shipped;
	}

	public void _persistence_set_shipped(BigDecimal shipped)
	{
		this._persistence_checkFetchedForSet("shipped");
		_persistence_propertyChange("shipped", this.shipped, shipped);
		this.shipped = shipped;
	}

	public BigDecimal _persistence_get_discount3()
	{
		this._persistence_checkFetched("discount3");
		return this.discount3;
	}

	public void _persistence_set_discount3(BigDecimal discount3)
	{
		this._persistence_checkFetchedForSet("discount3");
		_persistence_propertyChange("discount3", this.discount3, discount3);
		this.discount3 = discount3;
	}

	public BigDecimal _persistence_get_price()
	{
		this._persistence_checkFetched("price");
		return this.price;
	}

	public void _persistence_set_price(BigDecimal price)
	{
		this._persistence_checkFetchedForSet("price");
		_persistence_propertyChange("price", this.price, price);
		this.price = price;
	}

	public BigDecimal _persistence_get_discount1()
	{
		this._persistence_checkFetched("discount1");
		return this.discount1;
	}

	public void _persistence_set_discount1(BigDecimal discount1)
	{
		this._persistence_checkFetchedForSet("discount1");
		_persistence_propertyChange("discount1", this.discount1, discount1);
		this.discount1 = discount1;
	}

	public BigDecimal _persistence_get_discount2()
	{
		this._persistence_checkFetched("discount2");
		return this.discount2;
	}

	public void _persistence_set_discount2(BigDecimal discount2)
	{
		this._persistence_checkFetchedForSet("discount2");
		_persistence_propertyChange("discount2", this.discount2, discount2);
		this.discount2 = discount2;
	}

	public String _persistence_get_itemDescription()
	{
		this._persistence_checkFetched("itemDescription");
		return this.itemDescription;
	}

	public void _persistence_set_itemDescription(String itemDescription)
	{
		this._persistence_checkFetchedForSet("itemDescription");
		_persistence_propertyChange("itemDescription", this.itemDescription, itemDescription);
		this.itemDescription = itemDescription;
	}

	public SysOrderPk _persistence_get_key()
	{
		this._persistence_checkFetched("key");
		return this.key;
	}

	public void _persistence_set_key(SysOrderPk key)
	{
		this._persistence_checkFetchedForSet("key");
		_persistence_propertyChange("key", this.key, key);
		this.key = key;
	}

	public boolean _persistence_get_status()
	{
		this._persistence_checkFetched("status");
		return this.status;
	}

	public void _persistence_set_status(boolean status)
	{
		this._persistence_checkFetchedForSet("status");
		_persistence_propertyChange("status", new Boolean(this.status), new Boolean(status));
		this.status = status;
	}

	// Attached by the provider; while it is null, setters write fields without sending any event.
	protected transient PropertyChangeListener _persistence_listener;

	public PropertyChangeListener _persistence_getPropertyChangeListener()
	{
		return _persistence_listener;
	}

	public void _persistence_setPropertyChangeListener(PropertyChangeListener listener)
	{
		_persistence_listener = listener;
	}

	public void _persistence_propertyChange(String property, Object oldValue, Object newValue)
	{
		// Values are compared by reference: passing the very same object sends no event, while
		// equal but distinct objects, such as two separate BigDecimal 1.0 instances, still do.
		if (_persistence_listener != null && (oldValue != newValue))
		{
			_persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
		}
	}

	// Session the provider associates with this instance; transient and cleared on copies.
	protected transient Session _persistence_session;

	public Session _persistence_getSession()
	{
		return _persistence_session;
	}

	public void _persistence_setSession(Session session)
	{
		_persistence_session = session;
	}

	// Null means the entity is fully loaded. Unlike the neighbouring fields it is excluded from
	// mapping by @Transient but not marked with the transient keyword, so Java serialization would
	// include it.
	@Transient
	protected FetchGroup _persistence_fetchGroup;

	public FetchGroup _persistence_getFetchGroup()
	{
		return _persistence_fetchGroup;
	}

	public void _persistence_setFetchGroup(FetchGroup fetchGroup)
	{
		_persistence_fetchGroup = fetchGroup;
	}

	// Flag that the provider can set and read; nothing else in this class uses it.
	protected transient boolean _persistence_shouldRefreshFetchGroup;

	public boolean _persistence_shouldRefreshFetchGroup()
	{
		return _persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh)
	{
		_persistence_shouldRefreshFetchGroup = shouldRefresh;
	}

	// Does nothing; the fetch group only changes through _persistence_setFetchGroup.
	public void _persistence_resetFetchGroup()
	{
	}

	public boolean _persistence_isAttributeFetched(String attribute)
	{
		// With no fetch group every attribute counts as fetched; otherwise the group's own
		// containsAttributeInternal decides.
		return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	public void _persistence_checkFetched(String attribute)
	{
		if (!_persistence_isAttributeFetched(attribute))
		{
			// Called only when the attribute is outside the fetch group, so reads of fully loaded
			// entities skip this call.
			EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker)this, attribute);
		}
	}

	public void _persistence_checkFetchedForSet(String attribute)
	{
		if (!_persistence_isAttributeFetched(attribute))
		{
			// The set path uses processUnfetchedAttributeForSet rather than the read variant.
			EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker)this, attribute);
		}
	}

	// Relationship data used by the REST interface; it is only stored and returned here and is not
	// reset by _persistence_post_clone.
	protected transient List<RelationshipInfo> _persistence_relationshipInfo;

	public List<RelationshipInfo> _persistence_getRelationships()
	{
		return _persistence_relationshipInfo;
	}

	public void _persistence_setRelationships(List<RelationshipInfo> relationshipInfo)
	{
		_persistence_relationshipInfo = relationshipInfo;
	}

	// Link held for the REST interface; it is only stored and returned here.
	protected transient Link _persistence_href;

	public Link _persistence_getHref()
	{
		return _persistence_href;
	}

	public void _persistence_setHref(Link href)
	{
		_persistence_href = href;
	}

	// Item links held for the REST interface, stored and returned with no other use in this class.
	protected transient ItemLinks _persistence_links;

	public ItemLinks _persistence_getLinks()
	{
		return _persistence_links;
	}

	public void _persistence_setLinks(ItemLinks links)
	{
		_persistence_links = links;
	}

}
