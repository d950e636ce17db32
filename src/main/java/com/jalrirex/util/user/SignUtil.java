/*
 * Builds a request signature from two comma-separated number lists: both are shuffled, hashed with
 * a timestamp and fixed salts, and prefixed with bytes mixed from their digits.
 */
package com.jalrirex.util.user;

import com.evnoto.security.MD5Tool;

public class SignUtil {


    /**
     * 对sign进行加密运算
     */
    public static String signParams(String params, String formID) {
        //将sign的两个组成部分都用逗号分隔开
        String[] sign1 = params.split(",");
        // params needs at least 9 comma-separated parts and formID at least 6, or the swaps throw
        // ArrayIndexOutOfBoundsException.
        String[] sign2 = formID.split(",");
        //第一部分的第二个数字与第九个数字交换顺序
        String[] newSign1 = swapArrayElements(sign1, 1, 8);
        //第二部分的第一个数字与第六个数字交换顺序
        String[] newSign2 = swapArrayElements(sign2, 0, 5);
        //将第一部分拼上32S和当前时间，然后取md5值，记作A
        String A = MD5Tool.md5(newSign1.toString() + "32S" + System.currentTimeMillis());
        //将第二部分拼上YSZD和第二部分自身，然后取md5值，记作B
        String B = MD5Tool.md5(newSign2.toString() + "YSZD" + newSign2.toString());
        //将A和B连在一起取md5值，记为C
        String C = MD5Tool.md5(A + B);
        //将两个部分的数据逐个相加，最后一位拼接
        byte[] result = mixSignDigits(newSign1, newSign2);
        // 结果与C拼接
        String finalSign = new String(result) + C;

        return finalSign;
    }

    /**
     * 将sign中两部分逐个相加求和，最后一位为两部分拼接后的值
     */
    private static byte[] mixSignDigits(String[] sign1, String[] sign2) {
        // Requires sign2 to have at least as many parts as sign1, and every part must be numeric.
        byte[] result = new byte[sign1.length];
        for (int i = 0; i <= sign1.length - 2; i++) {
            int pa = Integer.parseInt(sign1[i]);
            int pb = Integer.parseInt(sign2[i]);

            int pp = pa + pb;
            // Each sum is truncated to a byte, so only its low eight bits are kept.
            result[i] = (byte) pp;
        }

        // The last parts are joined as text before parsing, for example "4" and "6" give 46, and
        // the joined value must fit in a byte.
        result[sign1.length - 1] = Byte.parseByte("" + sign1[sign1.length - 1] + sign2[sign1.length - 1]);
        return result;
    }


    /**
     * 根据下标交换元素顺序
     */
    private static String[] swapArrayElements(String[] arr, int index1, int index2) {
        // Swaps in place and returns the same array.
        String temp = arr[index1];
        arr[index1] = arr[index2];
        arr[index2] = temp;

        return arr;
    }

}
