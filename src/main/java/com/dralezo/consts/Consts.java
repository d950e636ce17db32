/*
 * Holds app-wide string constants: the app folder name, response success and failure codes, and
 * request or type codes for filling stations, traffic restriction, special-vehicle flags and
 * address types. Several groups reuse the same values ("1000", "1001", "1002"). A code therefore
 * means something only together with the request or field it is compared against.
 */
package com.dralezo.consts;

public class Consts {
    public static final String  APP_FOLDER_NAME="CarLife";


    public final static String SUCCESSCODE="1000"; //成功代码
    public final static String FAILCODE="1008"; //错误代码


    //加油站
    public final static String FILLINGSTATIONBYNEAR="1000"; //获取附近代码
    public final static String FILLINGSTATIONBYHOME="1001"; //获取家庭代码
    public final static String FILLINGSTATIONBYWORK="1002"; //获取公司代码
    public final static String FILLINGSTATIONBYALL="1009"; //获取所有代码


    //限行

    public final static String TRAFFICRESTRICTIONBYNO="1000"; //不限行代码
    public final static String TRAFFICRESTRICTIONBYENDCODEMORECOMMON="1001"; //获取尾号限行代码AB
    public final static String TRAFFICRESTRICTIONBYENDCODECOMMON="1002"; //获取尾号限行代码CD
    public final static String TRAFFICRESTRICTIONBYENDCODEMORESPECIAL="1003"; //获取尾号限行代码  特殊AB
    public final static String TRAFFICRESTRICTIONBYENDCODESPECIAL="1004"; //获取尾号限行代码  特殊CD

    //特殊车辆标识状态
    public final static String SPECIALFLAGBYHAVE="1"; //存在标识
    public final static String SPECIALFLAGBYNO="0";//不存在标识

    //坐标地址标识状态
    public final static String ADDRESSTYPEBYHOME="1001"; //家庭
    public final static String ADDRESSTYPEBYWORK="1002";//工作



    public final static String ROUTE_PLAN_NODE = "routePlanNode";

    public final static String CHINACODE="100000"; //中国

    public final static String LEVER="2";         //等级大于等于二级才行




}
