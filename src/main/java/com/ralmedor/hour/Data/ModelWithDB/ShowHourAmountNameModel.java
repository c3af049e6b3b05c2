/*
 * Holds one row of the flag table: member id and flag, stored as 0 or 1.
 */
package com.ralmedor.hour.Data.ModelWithDB;

public class ShowHourAmountNameModel
{
    public String id = "";
    public int isshowhouramountname = 0;

}
