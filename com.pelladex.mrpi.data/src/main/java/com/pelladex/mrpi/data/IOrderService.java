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
	 * The order filter values are 0, 1 and 2, and they must stay distinct.
	 */
	public static final int ALL_ORDERS = 0;
	public static final int REAL_ORDERS = 1;
	public static final int REAL_PREORDERS_ORDERS = 2;

	/**
	 * The join modes are 0 to 3: JOIN_CUTTING_DIE is 2 and JOIN_ITEM is 3. The four values must
	 * stay distinct.
	 */
	public static final int JOIN_NO = 0;
	public static final int JOIN_YES = 1;
	public static final int JOIN_CUTTING_DIE = 2;
	public static final int JOIN_ITEM = 3;

	public ItemBuyData getItemBuyData(MRPItem item);

	public List<SysAccount> getSuppliers();

	public List<SysFactory> getFactories();

	public void buildNewBuyOrder(SysAccount supplier, MRPItem item, SysOrderRegistry orderRegistry,
			LocalDate expireDate, BigDecimal quantity, BigDecimal availabilityDate, BigDecimal price,
			BigDecimal discount1, BigDecimal discount2, String currency, int priceQuantity, String note,
			int linkedToComposedQty, int linkedToComposedItem, SysWarehouse warehouse, SysWarehouse warehouseDest);

	public void delBuyOrder(MRPOrder order);

	/**
	 * The type parameter ties the returned object to ofClass, so callers need no cast.
	 */
	public <C> C find(Class<C> ofClass, Object id);

	public Object update(Object obj);

	public Object insertSqlserver(Object obj, String id);

	public Object deleteSqlserver(Object obj, String id);

	public void updateBuyOrder(boolean executed, SysAccount supplier, SysOrderRegistry orderRegistry, MRPOrder order,
			LocalDate expireDate, BigDecimal quantity, BigDecimal availabilityDate, BigDecimal price,
			BigDecimal discount1, BigDecimal discount2, String note, SysWarehouse warehouseFrom,
			SysWarehouse warehouseTo);

	public boolean syncOrders(List<MRPItem> mrpItem);

	/**
	 * joinComposed is an int mode, matching the JOIN_ constants above. dueDateFrom and dueDateTo
	 * are the date range arguments.
	 */
	public List<MRPItem> loadMRPItem(LocalDate dueDateFrom, LocalDate dueDateTo, String supplier, String items,
			String itemFamily, String itemCategory, String customer, String orderType, int joinComposed,
			SysFactory factory, String orderByData, String orderByOrders, boolean supplOrdersToo, boolean checkDates);

	public List<SysItem> getItems(String textToSearch);

	/**
	 * load the attachments for a given id
	 * 
	 * @param id of note
	 */
	public List<NoteFileData> loadFiles(String id, String affinity);

	public SysAccount getIntercompanySupplier();
}
