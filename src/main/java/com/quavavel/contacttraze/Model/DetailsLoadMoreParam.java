/*
 * Carries a TRPCode, a search string sSearch and a long SkipCount together, each readable and
 * writable both as a public field and through its getter and setter.
 */
package com.quavavel.contacttraze.Model;

public class DetailsLoadMoreParam {
	public long SkipCount;
	public String TRPCode;
	public String sSearch;

	public long getSkipCount() {
		return SkipCount;
	}
	public String getTRPCode() {
		return TRPCode;
	}	
	public String getsSearch() {
		return sSearch;
	}
	public void setSkipCount(long skipCount) {
		SkipCount = skipCount;
	}
	public void setTRPCode(String TRPCode) {
		this.TRPCode = TRPCode;
	}
	
	public void setsSearch(String sSearch) {
		this.sSearch = sSearch;
	}
}
