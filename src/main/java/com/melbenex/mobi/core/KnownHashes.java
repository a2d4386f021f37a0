/*
 * Provides one static map of fixed hexadecimal string keys, filled once when the class is
 * initialized. Every key maps to an empty value, so only whether a key is present carries meaning.
 * Lookups are exact String matches: they are case-sensitive and whitespace counts.
 */
package com.melbenex.mobi.core;

import java.util.HashMap;

public class KnownHashes {
	/**
	 * Public and static, so any class can read it without an instance, and the first access runs
	 * the static block below.
	 */
	static public HashMap<String, String> hashes;
	static {
		hashes = new HashMap<String, String>();
		hashes.put("8fc03f0045fa5281", "");
		hashes.put("75b7120233df620a", "");
		hashes.put("2f9f591ded8329d", "");
		hashes.put("face6e506a909010", "");
		hashes.put("2dcde3cfedf8eb07", "");
		hashes.put("35f97c8d8317ed89", "");
		hashes.put("f56c377e0f59799b", "");
		hashes.put("391e3733c6bc1ca4", "");
		hashes.put("45972b0d92cbdec6", "");
		hashes.put("62568d855671b901", "");
		hashes.put("50d6d231ad7aebab", "");
		hashes.put("a3a823d888ea16e5", "");
		hashes.put("9a7437f5c3ce34ae", "");
		hashes.put("403ef55e9eaf9c25", "");
		hashes.put("71e08953ef2919a", "");
		hashes.put("2004e8b49f1a5e03", "");
		hashes.put("72855fb06e00f803", "");
		hashes.put("c9cbf62d9775674", "");
		// HashMap matching is case-sensitive, so these three upper-case keys match only upper-case
		// input, unlike the lower-case keys around them.
		hashes.put("433A4134DC93B611", "");
		hashes.put("91C2F920875E6CB3", "");
		hashes.put("DEF217DC88A9292A", "");
		hashes.put("603e031f02742e0f", "");
		hashes.put("8835a9647b3ab39c", "");
		hashes.put("b6cfcc71b80bee2c", "");
		hashes.put("99abb5769e46df1", "");
		hashes.put("8f2795a352e55f8b", "");
		hashes.put("5a5fc639ac9b6929", "");
		hashes.put("e282822460acb72e", "");
		hashes.put("6ca04a3fb01f4c18", "");
		hashes.put("c3cf7f9e14452efc", "");
		hashes.put("eb5f4e9847f77104", "");
		hashes.put("3496df8b11958c4e", "");
		hashes.put("d94039dbe466e194", "");
		hashes.put("28aa0fd8fa3aaeee", "");
		hashes.put("b5999876230d6e2e", "");
		hashes.put("d29d2723bfb21046", "");
		hashes.put("2c335764ab5593b2", "");
		hashes.put("ebc3c82b68ff42a4", "");
		hashes.put("d236713ce8bde245", "");
		hashes.put("9d699db43ae1b72d", "");
	}
}
