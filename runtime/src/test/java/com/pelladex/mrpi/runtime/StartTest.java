package com.pelladex.mrpi.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Starts the program as the README does (run.sh: stand-in, config.ini, Equinox) in the mode that confirms the
 * analysis dialog and exits once the main window shows rows.
 */
class StartTest {

	@Test
	void programStartsOnTheDemoData() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "nessun DISPLAY: eseguire sotto xvfb-run");
		Path log = Path.of("target", "start-check.log");
		ProcessBuilder pb = new ProcessBuilder("bash", "../run.sh", "--check").redirectErrorStream(true).redirectOutput(log.toFile());
		pb.environment().put("MRPI_NO_BUILD", "1");
		Process p = pb.start();
		boolean ended = p.waitFor(180, TimeUnit.SECONDS);
		if (!ended) {
			p.descendants().forEach(ProcessHandle::destroyForcibly);
			p.destroyForcibly();
		}
		String out = Files.readString(log);
		assertTrue(ended, "il programma non si è chiuso:\n" + out);
		assertEquals(0, p.exitValue(), out);
		assertTrue(out.matches("(?s).*MRPI startcheck: finestra \"Gestione MRP I\" con [1-9][0-9]* righe.*"), out);
		assertFalse(out.contains("!ENTRY"), out);
	}
}
