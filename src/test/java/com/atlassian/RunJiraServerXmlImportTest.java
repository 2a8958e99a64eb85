/*
 * Tests the import main class end to end by starting a Python stub server and running the class in
 * a child JVM against it, with right and wrong passwords.
 */
package com.atlassian;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;

public class RunJiraServerXmlImportTest {

	@Test
	public void printsFileNameErrorOnlyWithRightPassword() throws Exception {
		File importDir = Files.createTempDirectory("import").toFile();
		File backup = new File(importDir, "entities-anon.xml.zip");
		Process jira = new ProcessBuilder("python3", "stubs/jira.py", "0", "secret", importDir.getPath()).start();
		try {
			// The stub prints its port as its first output line.
			String url = "http://localhost:" + new Scanner(jira.getInputStream()).nextLine();
			// Output, then exit code
			assertEquals("File not found: " + backup + "\n0", run(url, "secret"));
			assertEquals("1", run(url, "wrong"));
			// Once the backup file exists, the right password gives no error output.
			backup.createNewFile();
			assertEquals("0", run(url, "secret"));
		} finally {
			jira.destroy();
		}
	}

	private static String run(String url, String password) throws Exception {
		Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				RunJiraServerXmlImport.class.getName(), url, password).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Stdout is read to the end before waitFor, and the exit code is appended, so "1" means no
		// output and exit code 1.
		return new String(run.getInputStream().readAllBytes()) + run.waitFor();
	}
}
