/*
 * Holds an id and amount for one selectable value; a new instance starts selected and editable.
 */
package com.ralmedor.hour.Data.ModelWithDB;

//补假天值
public class EvriNoValModel {
    public String id;
    public int amount;          //金额
    public boolean isselect;    //是否选中
    public boolean editflag;    //是否可以编辑

    public EvriNoValModel()
    {
        this.id = "";
        this.amount = 0;
        this.isselect = true;
        this.editflag = true;
    }
}
