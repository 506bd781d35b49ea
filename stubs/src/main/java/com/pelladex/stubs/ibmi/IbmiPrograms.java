package com.pelladex.stubs.ibmi;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IBM i programs the MRP program calls, registered in the H2 database by CREATE ALIAS
 * (see ibmi/schema.sql). Not part of the program: each procedure does the plain work on the stand-in's
 * tables, on the connection (and transaction) it is called on.
 */
public final class IbmiPrograms {

	private IbmiPrograms() {
	}

	/**
	 * QSYS2.QCMDEXC: runs a CL command. Known commands: XJXO401, XJGENOF1, XJGENOF2.
	 */
	public static void qcmdexc(Connection conn, String command) throws SQLException {
		String cmd = command == null ? "" : command.trim();
		int blank = cmd.indexOf(' ');
		String name = (blank < 0 ? cmd : cmd.substring(0, blank)).toUpperCase();
		Map<String, String> parms = keywords(blank < 0 ? "" : cmd.substring(blank + 1));
		switch (name) {
		case "XJXO401":
			xjxo401(conn, parms);
			break;
		case "XJGENOF1":
			update(conn, "delete from qtemp.trafo00f");
			break;
		case "XJGENOF2":
			xjgenof2(conn);
			break;
		default:
			throw new SQLException("CPD0030: comando " + name + " non trovato");
		}
	}

	/**
	 * SAGAPGM.XJOF001(order, flag): after-change processing of an order; nothing to do here.
	 */
	public static void xjof001(String order, String flag) {
	}

	/** KEYWORD(value) pairs; a value in apostrophes keeps its text, with '' read as one apostrophe. */
	private static Map<String, String> keywords(String text) throws SQLException {
		Map<String, String> map = new HashMap<>();
		int i = 0;
		int n = text.length();
		while (i < n) {
			if (Character.isWhitespace(text.charAt(i))) {
				i++;
				continue;
			}
			int open = text.indexOf('(', i);
			if (open < 0)
				throw new SQLException("Parametro senza valore: " + text.substring(i));
			String key = text.substring(i, open).trim().toUpperCase();
			StringBuilder value = new StringBuilder();
			i = open + 1;
			if (i < n && text.charAt(i) == '\'') {
				i++;
				while (i < n) {
					char c = text.charAt(i++);
					if (c == '\'') {
						if (i < n && text.charAt(i) == '\'') {
							value.append('\'');
							i++;
						}
						else
							break;
					}
					else
						value.append(c);
				}
				while (i < n && text.charAt(i) != ')')
					i++;
			}
			else {
				while (i < n && text.charAt(i) != ')')
					value.append(text.charAt(i++));
			}
			if (i >= n)
				throw new SQLException("Parentesi non chiusa per " + key);
			i++;
			map.put(key, value.toString().trim());
		}
		return map;
	}

	/**
	 * XJXO401: fills QTEMP.OP401DT with one row per active item in the ranges (products DAPROD-APROD, materials
	 * DACMP-ACMP with family DAVAL-AVAL; an empty bound is open) with its stock in the warehouses DADEP-ADEP of
	 * FACTORY and its days of supply, then one row per open order row (OTPRIG 2-4) of those items due in
	 * DADATA-ADATA whose warehouse is in those warehouses, filtered by TIPORD: N all, S real registries, P real
	 * or preorder. ALLART and REPPRO are ignored.
	 */
	private static void xjxo401(Connection conn, Map<String, String> p) throws SQLException {
		update(conn, "delete from qtemp.op401dt");
		String factory = p.getOrDefault("FACTORY", "");
		String fromWh = p.getOrDefault("DADEP", "");
		String toWh = p.getOrDefault("ADEP", "");
		String whFilter = " and (?='' or w.tststa=?) and (?='' or w.tstdep>=?) and (?='' or w.tstdep<=?)";
		Object[] whParms = { factory, factory, fromWh, fromWh, toWh, toWh };

		List<Object> parms = new ArrayList<>(List.of(whParms));
		for (String k : new String[] { "DAPROD", "APROD", "DACMP", "ACMP", "DAVAL", "AVAL" }) {
			String v = p.getOrDefault(k, "");
			parms.add(v);
			parms.add(v);
		}
		update(conn, "insert into qtemp.op401dt (optipo, opart, opum, optyp, opgipr) "
				+ "select '', a.acdart, b.aummag, a.atipar, coalesce((select sum(s.stdini+s.stdent-s.stdusc) from stode00f s "
				+ "inner join tabst02f w on w.tstdep=s.stddep where s.stdart=a.acdart" + whFilter + "), 0) "
				+ "from artic01f a inner join artic02e b on a.acdart=b.acdart where a.astato=0 and "
				+ "((a.atipar='1' and (?='' or a.acdart>=?) and (?='' or a.acdart<=?)) or "
				+ "(a.atipar='5' and (?='' or a.acdart>=?) and (?='' or a.acdart<=?) and (?='' or a.afamig>=?) and (?='' or a.afamig<=?)))",
				parms.toArray());
		// days of supply: stock over the average daily outflow of the year so far
		update(conn, "update qtemp.op401dt z set opggap = coalesce((select case when b.aqtusc > 0 and z.opgipr > 0 "
				+ "then round(z.opgipr * ? / b.aqtusc, 0) else 0 end from artic02e b where b.acdart=z.opart), 0) where z.optipo=''",
				LocalDate.now().getDayOfYear());

		String tipord = p.getOrDefault("TIPORD", "");
		String regFilter = switch (tipord) {
		case "S" -> " and coalesce(rc.rmagsn, ro.rmagsn, 'N')='S'";
		case "P" -> " and (coalesce(rc.rmagsn, ro.rmagsn, 'N')='S' or coalesce(rc.rpreord, ro.rpreord, 'N')='S')";
		default -> "";
		};
		// with no factory and no warehouse range, rows without a known warehouse are kept too
		boolean anyWh = !(factory.isEmpty() && fromWh.isEmpty() && toWh.isEmpty());
		parms = new ArrayList<>(anyWh ? List.of(whParms) : List.of());
		parms.add(date(p.get("DADATA"), 0));
		parms.add(date(p.get("ADATA"), 999999));
		update(conn, "insert into qtemp.op401dt (optipo, opanno, opnumo, opprog, opart, opum, optyp, opcopr, opdepr, opdacopr) "
				+ "select o.otipor, o.oanno, o.onumor, o.oprog, o.ocdart, z.opum, z.optyp, coalesce(pr.ocdart, ''), "
				+ "coalesce(concat(pa.adescr, pa.adesag), ''), coalesce(pr.odatcs, 0) "
				+ "from ordin07f o inner join qtemp.op401dt z on z.optipo='' and z.opart=o.ocdart "
				+ "left outer join regisc0f rc on rc.rtipor=o.otipor left outer join regiso0f ro on ro.rtipor=o.otipor "
				+ "left outer join ordin07f pr on o.otprig=4 and pr.otipor=o.otipor and pr.oanno=o.oanno and pr.onumor=o.onumor "
				+ "and pr.oprog=(select max(q.oprog) from ordin07f q where q.otipor=o.otipor and q.oanno=o.oanno and q.onumor=o.onumor "
				+ "and q.oprog<o.oprog and q.otprig<4) "
				+ "left outer join artic01f pa on pa.acdart=pr.ocdart "
				+ "where o.ostato=0 and o.osalsn='N' and o.otprig between 2 and 4 "
				+ (anyWh ? "and exists(select 1 from tabst02f w where w.tstdep=o.ocdder" + whFilter + ") " : "")
				+ "and o.odatcs between ? and ?" + regFilter,
				parms.toArray());
	}

	private static int date(String value, int open) throws SQLException {
		if (value == null || value.isEmpty())
			return open;
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new SQLException("Data non valida: " + value);
		}
	}

	/**
	 * XJGENOF2: turns the QTEMP.TRAFO00F rows (in TRASORT, TRAKEY order) into order rows. A row goes to the order
	 * named by TRATIO/TRAANO/TRANUO when given, else to a new order of registry TRATIP (current year, next number);
	 * rows of group S (same registry, supplier and warehouses) or A (also the same TRARIF) share one new order, group
	 * N gets one each; an empty TRADEPA takes the registry's destination warehouse. An intercompany row (TRARIGIN
	 * '1') mirrors a row of the same item with the opposite quantity: it goes to that row's order at its progressive
	 * + 5, on the start warehouse TRADEPP. Rows of real supplier registries add to the item's supplier-ordered total.
	 */
	private static void xjgenof2(Connection conn) throws SQLException {
		int year = LocalDate.now().getYear() % 100;
		List<Map<String, Object>> rows = new ArrayList<>();
		try (PreparedStatement ps = conn.prepareStatement("select * from qtemp.trafo00f order by trasort, trakey");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				Map<String, Object> row = new HashMap<>();
				for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
					Object v = rs.getObject(c);
					row.put(rs.getMetaData().getColumnName(c), v instanceof String t ? t.trim() : v == null ? "" : v);
				}
				rows.add(row);
			}
		}
		// mirrors after the rows they mirror
		rows.sort((a, b) -> Boolean.compare("1".equals(a.get("TRARIGIN")), "1".equals(b.get("TRARIGIN"))));

		Map<String, int[]> groups = new HashMap<>();
		List<Object[]> mains = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			String item = (String) row.get("TRAART");
			String type = (String) row.get("TRATIP");
			BigDecimal qty = number(row.get("TRAQTA"));
			long supplier = number(row.get("TRACOD")).longValue();
			String startWh = (String) row.get("TRADEPP");
			String destWh = (String) row.get("TRADEPA");
			int[] order = null;
			int prg = 0;
			String wh = null;
			if ("1".equals(row.get("TRARIGIN"))) {
				for (Object[] main : mains) {
					if (main[1].equals(item) && ((BigDecimal) main[2]).compareTo(qty.negate()) == 0) {
						mains.remove(main);
						order = (int[]) main[0];
						type = (String) main[3];
						prg = order[2] + 5;
						wh = startWh;
						break;
					}
				}
			}
			String[] reg = registry(conn, type);
			if (destWh.isEmpty())
				destWh = reg[2];
			if (order == null) {
				wh = destWh;
				String addType = (String) row.get("TRATIO");
				int addYear = number(row.get("TRAANO")).intValue();
				int addNum = number(row.get("TRANUO")).intValue();
				String group = (String) row.get("TRARAG");
				boolean grouped = "S".equals(group) || "A".equals(group);
				String groupKey = type + "|" + supplier + "|" + startWh + "|" + destWh + ("A".equals(group) ? "|" + row.get("TRARIF") : "");
				if (!addType.isEmpty() && addYear != 0 && addNum != 0) {
					if (queryInt(conn, "select count(*) from ordin01f where otipor=? and oanno=? and onumor=?", addType, addYear, addNum) == 0)
						throw new SQLException("Ordine " + addType + "/" + addYear + "/" + addNum + " inesistente");
					type = addType;
					reg = registry(conn, type);
					order = new int[] { addYear, addNum };
				}
				else if (grouped && groups.containsKey(groupKey)) {
					order = groups.get(groupKey);
				}
				else {
					int num = queryInt(conn, "select coalesce(max(onumor), 0) + 1 from ordin01f where otipor=? and oanno=?", type, year);
					update(conn, "insert into ordin01f (otipor, oanno, onumor, oprog, ostato, osalsn, ocddep) values (?, ?, ?, 0, 0, 'N', ?)",
							type, year, num, startWh.isEmpty() ? destWh : startWh);
					update(conn, "insert into ordin03f (otipor, oanno, onumor) values (?, ?, ?)", type, year, num);
					order = new int[] { year, num };
					if (grouped)
						groups.put(groupKey, order);
				}
				prg = (queryInt(conn, "select coalesce(max(oprog), 0) from ordin07f where otipor=? and oanno=? and onumor=?",
						type, order[0], order[1]) / 10 + 1) * 10;
				mains.add(new Object[] { new int[] { order[0], order[1], prg }, item, qty, type });
			}
			String description = (String) row.get("TRADES");
			if (description.isEmpty())
				description = queryString(conn, "select left(concat(adescr, adesag), 35) from artic01f where acdart=?", item);
			update(conn, "insert into ordin07f (otipor, oanno, onumor, oprog, ocodcl, oclifo, otprig, ocdart, odesar, odatcs, oqtord, oqtcon, "
					+ "oprezz, opers1, opers2, opers3, osalsn, ostato, ocdder, orfcli, orfcl1) "
					+ "values (?, ?, ?, ?, ?, ?, 2, ?, ?, ?, ?, 0, ?, ?, ?, ?, 'N', 0, ?, ?, ?)",
					type, order[0], order[1], prg, supplier, reg[0], item, description, number(row.get("TRADAT")).intValue(), qty,
					number(row.get("TRAPREZZ")), number(row.get("TRASCON1")), number(row.get("TRASCON2")), number(row.get("TRASCON3")),
					wh, row.get("TRARIR"), row.get("TRARIR1"));
			if ("F".equals(reg[0]) && "S".equals(reg[1]))
				update(conn, "update artic02e b set aqtord = aqtord + round(? * case when acoefa1<>0 then acoefa1 else 1 end, 2) "
						+ "where acdart=? and exists(select 1 from artic01f a where a.acdart=b.acdart and a.amagsn='S' and a.astato=0)",
						qty, item);
		}
	}

	private static BigDecimal number(Object value) {
		return value instanceof BigDecimal d ? d : value instanceof Number n ? new BigDecimal(n.toString()) : BigDecimal.ZERO;
	}

	/** OCLIFO of the registry (C/F, P for production), its real-order flag and its destination warehouse. */
	private static String[] registry(Connection conn, String type) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("select rclifo, rmagsn, coalesce(rdepoa, '') from regiso0f where rtipor=? "
				+ "union all select 'P', rmagsn, coalesce(rdpppp, '') from regisc0f where rtipor=?")) {
			ps.setString(1, type);
			ps.setString(2, type);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					throw new SQLException("Tipo ordine " + type + " non presente nei registri");
				return new String[] { rs.getString(1), rs.getString(2), rs.getString(3) };
			}
		}
	}

	private static int update(Connection conn, String sql, Object... parms) throws SQLException {
		try (PreparedStatement ps = prepare(conn, sql, parms)) {
			return ps.executeUpdate();
		}
	}

	private static int queryInt(Connection conn, String sql, Object... parms) throws SQLException {
		try (PreparedStatement ps = prepare(conn, sql, parms); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getInt(1) : 0;
		}
	}

	private static String queryString(Connection conn, String sql, Object... parms) throws SQLException {
		try (PreparedStatement ps = prepare(conn, sql, parms); ResultSet rs = ps.executeQuery()) {
			return rs.next() && rs.getString(1) != null ? rs.getString(1) : "";
		}
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object... parms) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < parms.length; i++)
			ps.setObject(i + 1, parms[i]);
		return ps;
	}
}
