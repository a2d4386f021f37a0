/*
 * Holds the device account names that look like email addresses, and one selected address.
 * refreshAccounts rebuilds the list from AccountManager and selects the first entry, while
 * setSelectedEmail accepts only strings matching Patterns.EMAIL_ADDRESS. The list is empty and the
 * selection is "" until refreshAccounts is called.
 */
package com.melbenex.mobi.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class EmailAccounts {

	private List<String> accountEmails;
	private String selectedEmail;	
	private Pattern emailPattern = Patterns.EMAIL_ADDRESS;
	private Context context; 
	
	public EmailAccounts (Context context) {
		this.context = context;
		this.accountEmails = new ArrayList<String>();
		this.selectedEmail ="";
	}
	
	public void refreshAccounts () {
		accountEmails.clear();
		loadAccountEmails();
	}
	
	private void loadAccountEmails() {
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccounts();
		
		// Names are added in account order, with no removal of duplicates.
		for (Account account : accounts) {
		    if (emailPattern.matcher(account.name).matches()) {
		        String emailAddress = account.name;
		        accountEmails.add(emailAddress);
		    }
		}
		
		// When nothing matches, the earlier selection is kept, since only the list is cleared.
		if (accountEmails.isEmpty() == false) {
			selectedEmail = accountEmails.get(0);
		} 
	}
	
	/**
	 * Returns the internal list itself, so later refreshes change what the caller holds.
	 */
	public List<String> getAccountEmails () {
		return accountEmails;
	}
	
	public String getSelectedEmail () {
		return selectedEmail;
	}
	
	public void setSelectedEmail (String newEmail) {
		// Non-matching input is ignored without notice.
		if (emailPattern.matcher(newEmail).matches()) {
			selectedEmail = newEmail;
		}
	}
	
}
