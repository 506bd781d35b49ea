/*
 * Contract for the order-planning data layer. It loads MRP items with their orders, filtered by
 * date, product, material, warehouse and material-type ranges. It supplies suppliers, factories,
 * items and an item's buy data, and creates, updates and deletes buy orders. It also offers
 * generic find, update, insert and delete on entities, where insert and delete also take a topic
 * string.
 */
package com.pelladex.mrpi.data;

import com.pelladex.mrpi.data.model.ItemBuyData;
import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.MRPOrder;
import com.pelladex.mrpi.data.model.NoteFileData;
import com.pelladex.mrpi.data.model.SysAccount;
import com.pelladex.mrpi.data.model.SysFactory;
import com.pelladex.mrpi.data.model.SysItem;
import com.pelladex.mrpi.data.model.SysOrderRegistry;
import com.pelladex.mrpi.data.model.SysWarehouse;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

public interface IOrderService {
	/**
	 * Order filter codes 0, 1 and 2, passed as the orderType argument of loadMRPItem.
	 */
	public static final int ALL_ORDERS = 0;
	public static final int REAL_ORDERS = 1;
	public static final int REAL_PREORDERS_ORDERS = 2;

	/**
	 * Join codes 0 to 3; buildNewBuyOrder takes an int joinType in this form.
	 */
	public static final int JOIN_NO = 0;
	public static final int JOIN_YES = 1;
	public static final int JOIN_CUTTING_DIE = 2;
	public static final int JOIN_ITEM = 3;

	public ItemBuyData getItemBuyData(MRPItem item);

	public List<SysAccount> getSuppliers();

	public List<SysFactory> getFactories();

	public void buildNewBuyOrder(SysAccount supplier, MRPItem item, SysOrderRegistry reg,
			LocalDate dueDate, BigDecimal qty, BigDecimal price, BigDecimal disc1,
			BigDecimal disc2, BigDecimal disc3, String orderRef, int joinType, String type,
			int year, int num, SysWarehouse destinationWh, SysWarehouse startWh);

	public void delBuyOrder(MRPOrder order);

	/**
	 * Generic lookup by class and id, typed to the class passed so callers need no cast.
	 */
	public <C> C find(Class<C> ofClass, Object id);

	public Object update(Object obj);

	/**
	 * Insert and delete take a topic string alongside the entity and return an Object.
	 */
	public Object insertSqlserver(Object entity, String topic);

	public Object deleteSqlserver(Object entity, String topic);

	public void updateBuyOrder(boolean updateNew, SysAccount account, SysOrderRegistry reg, MRPOrder order,
			LocalDate dueDate, BigDecimal quantity, BigDecimal price, BigDecimal disc1,
			BigDecimal disc2, BigDecimal disc3, String orderRef, SysWarehouse destinationWh,
			SysWarehouse startWh);

	public boolean syncOrders(List<MRPItem> mrpItem);

	/**
	 * orderType is one of the order filter constants above. fromDate and toDate are the date range
	 * arguments.
	 */
	public List<MRPItem> loadMRPItem(LocalDate fromDate, LocalDate toDate, String fromProduct, String toProduct,
			String fromMaterial, String toMaterial, String fromWh, String toWh, int orderType,
			SysFactory factory, String fromMatType, String toMatType, boolean onlyOrdered, boolean products);

	public List<SysItem> getItems(String textToSearch);

	/**
	 * load the attachments for a given note
	 * 
	 * @param name class name of the note
	 * @param id of note
	 */
	public List<NoteFileData> loadFiles(String name, String id);

	public SysAccount getIntercompanySupplier();
}
