package com.ralmedor.hour.DBData.AddSub;

import com.ralmedor.hour.DBData.BaseModel.BaseModel;

/**
 * Fields start as empty strings or 0, so a model not filled from the network has no nulls in these
 * fields.
 */
public class AddSubModel extends BaseModel {
    public String title = "";//标题
    public String code = "";//编码
    public int type = 0;//类型：0无1加钟2打赏
    public int isauto = 0;//是否自动添加0否1是
    public int isautoval = 0;//值提示类型：0无1每小时加一次
    public int shiftid = 0;//关联上下班人员
    public String settiptitle = "";//设定界面提示语
    public String setautotiptitle = "";//每小时自动添加提示语
    public String setautocloseline = "";//停止计时：提示信息
    public String opentipinfo = "";//添加提示信息
    public String closetipinfo = "";//撤销提示信息
    public int sort = 0;//排序优先按sort，0倒序，其他正序，二次使用createdate正序
    public int valisuse = 0;//估值#是否使用0否1是
    public String valid = "";//估值#关联ID
    public int valisauto = 0;//估值#是否自动添加0否1是
    public int valisautoval = 0;//估值#是否自动添加0否1是
}
