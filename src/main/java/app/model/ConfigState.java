/*
 * Plain mutable holder of public fields: page, label, size, an enabled flag and a list of
 * BudgetItem entries.
 */
package app.model;

import java.util.ArrayList;

import l3.BudgetItem;

public final class ConfigState
{
	public int page = 0;
	public String label = "";
	public int size = 1;
	public boolean enabled = false;
	public ArrayList<BudgetItem> items = new ArrayList<>();
}
