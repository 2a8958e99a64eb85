/*
 * Drives a headless Chrome session through a Jira server's XML restore admin page: it logs in as
 * admin, enters the same password again for admin access, submits a restore of a fixed backup file
 * name, and prints any file-name error shown.
 */
package com.atlassian;

import java.time.Duration;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;

public class RunJiraServerXmlImport {

	public static void main(String[] args) {
	    // The restore path is appended directly, so the URL should have no trailing slash; fewer
	    // than two arguments throw before any browser starts.
	    String jiraServerUrl = args[0];
		String password = args[1];
		
		ChromeOptions chromeOptions = new ChromeOptions();
		// These flags let Chrome run without a display or sandbox, for example inside a container.
		chromeOptions.addArguments("--headless");
		chromeOptions.addArguments("--no-sandbox");
		chromeOptions.addArguments("--disable-dev-shm-usage");
		
		WebDriver driver = new ChromeDriver(chromeOptions);
		try {
			driver.get(jiraServerUrl + "/secure/admin/XmlRestore!default.jspa");
			// Every later findElement polls up to four seconds before throwing
			// NoSuchElementException.
			driver.manage().timeouts().implicitlyWait(Duration.ofSeconds(4));

			WebElement usernameTextBox = driver.findElement(By.id("login-form-username"));
			WebElement passwordTextBox = driver.findElement(By.id("login-form-password"));

			usernameTextBox.sendKeys("admin");
			passwordTextBox.sendKeys(password);

			WebElement loginButton = driver.findElement(By.id("login-form-submit"));
			loginButton.click();
		
			// The admin page asks for the password a second time
			WebElement secondPasswordTextBox = driver.findElement(By.id("login-form-authenticatePassword"));
			secondPasswordTextBox.sendKeys(password);
		
			WebElement confirmSecondLogin = driver.findElement(By.id("login-form-submit"));
			confirmSecondLogin.click();
		
			WebElement xmlImportFileName = driver.findElement(By.id("restore-xml-data-backup-file-name"));
			xmlImportFileName.sendKeys("entities-anon.xml.zip");
		
			WebElement confirmImportButton = driver.findElement(By.id("restore-xml-data-backup-submit"));
			confirmImportButton.click();
		
			// If no file-name error appears, none is found after the wait and nothing is printed.
			for (WebElement fileNameError : driver.findElements(By.id("restore-xml-data-backup-file-name-error")))
				System.out.println(fileNameError.getText());
		} finally {
			// Runs even when a lookup throws, so the Chrome process never outlives the program.
			driver.quit();
		}
		System.exit(0);
	}

}
