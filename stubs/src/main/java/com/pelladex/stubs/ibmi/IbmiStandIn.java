package com.pelladex.stubs.ibmi;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

/**
 * Stand-in for the IBM i (DB2 for i and its programs): an H2 database in DB2 mode with the schema and demo data of
 * ibmi/schema.sql and ibmi/demo-data.sql, and the programs of {@link IbmiPrograms}. Not part of the program.
 */
public final class IbmiStandIn {

	/** URL settings the program's SQL needs unchanged (aliases "as primary", "as year"). */
	public static final String SETTINGS = ";MODE=DB2;NON_KEYWORDS=PRIMARY,YEAR";

	private IbmiStandIn() {
	}

	/**
	 * Opens the in-memory database {@code name}, loading schema and demo data when it is new, and returns its JDBC URL
	 * (user "sa", empty password). The database stays open until the JVM ends.
	 */
	public static synchronized String openEmbedded(String name) {
		String url = "jdbc:h2:mem:" + name + SETTINGS + ";DB_CLOSE_DELAY=-1";
		try (Connection conn = DriverManager.getConnection(url, "sa", "")) {
			boolean isNew;
			try (PreparedStatement ps = conn.prepareStatement(
					"select count(*) from information_schema.tables where table_schema='PUBLIC' and table_name='ARTIC01F'");
					ResultSet rs = ps.executeQuery()) {
				isNew = rs.next() && rs.getInt(1) == 0;
			}
			if (isNew) {
				run(conn, "ibmi/schema.sql");
				run(conn, "ibmi/demo-data.sql");
			}
		} catch (SQLException | IOException e) {
			throw new IllegalStateException("Sostituto IBM i: database " + name + " non caricato", e);
		}
		return url;
	}

	/**
	 * Serves the database "mrpi" (in memory, fresh demo data at each start) on localhost, TCP port args[0] or
	 * property mrpi.stub.port (default 9092).
	 */
	public static void main(String[] args) throws SQLException {
		String port = args.length > 0 ? args[0] : System.getProperty("mrpi.stub.port", "9092");
		openEmbedded("mrpi");
		Server server = Server.createTcpServer("-tcpPort", port).start();
		System.out.println("Sostituto IBM i in ascolto: jdbc:h2:tcp://localhost:" + server.getPort() + "/mem:mrpi" + SETTINGS
				+ " (utente sa, password vuota)");
	}

	/** System date YYMMDD of today plus {@code days}: used by the demo data so that its dates follow the calendar. */
	public static int demoDate(int days) {
		LocalDate d = LocalDate.now().plusDays(days);
		return (d.getYear() % 100) * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
	}

	private static void run(Connection conn, String resource) throws SQLException, IOException {
		try (InputStream in = IbmiStandIn.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null)
				throw new IOException("Risorsa mancante: " + resource);
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				RunScript.execute(conn, reader);
			}
		}
	}
}
