/*
 * Keeps one static table, electricalList, in which each entry ties a single special character, as
 * it appears in text, to a fixed two-byte code. The table is built once when the class loads and
 * is read through ElectricalOBJ's getMark and getVal. No lookup method exists here, so any search
 * by mark or by code has to walk the array.
 */
package com.selrelix.selrelix.tools;

/**
 * 特殊字符的名称及对应的打印编码
 */
public class ElectricalData {

    public static final ElectricalOBJ[] electricalList = {
            new ElectricalOBJ("\ue059",new byte[]{(byte)0xa1,(byte)0xa1}),

            new ElectricalOBJ("\ue001", new byte[]{(byte)0xa1,(byte)0xa2}),
            new ElectricalOBJ("\ue002", new byte[]{(byte)0xa1,(byte)0xa3}),
            new ElectricalOBJ("\ue003", new byte[]{(byte)0xa1,(byte)0xa4}),
            new ElectricalOBJ("\ue004", new byte[]{(byte)0xa1,(byte)0xa5}),
            new ElectricalOBJ("\ue005", new byte[]{(byte)0xa1,(byte)0xa6}),
            new ElectricalOBJ("\ue006", new byte[]{(byte)0xa1,(byte)0xa7}),
            new ElectricalOBJ("\ue007", new byte[]{(byte)0xa1,(byte)0xa8}),
            new ElectricalOBJ("\ue008", new byte[]{(byte)0xa1,(byte)0xa9}),
            new ElectricalOBJ("\ue009", new byte[]{(byte)0xa1,(byte)0xaa}),
            new ElectricalOBJ("\ue00a", new byte[]{(byte)0xa1,(byte)0xab}),
            new ElectricalOBJ("\ue00b", new byte[]{(byte)0xa1,(byte)0xac}),
            new ElectricalOBJ("\ue00c", new byte[]{(byte)0xa1,(byte)0xad}),
            new ElectricalOBJ("\ue00d", new byte[]{(byte)0xa1,(byte)0xae}),
            new ElectricalOBJ("\ue00e", new byte[]{(byte)0xa1,(byte)0xaf}),
            new ElectricalOBJ("\ue00f", new byte[]{(byte)0xa1,(byte)0xb0}),
            new ElectricalOBJ("\ue010", new byte[]{(byte)0xa1,(byte)0xb1}),
            new ElectricalOBJ("\ue011", new byte[]{(byte)0xa1,(byte)0xb2}),
            new ElectricalOBJ("\ue012", new byte[]{(byte)0xa1,(byte)0xb3}),
            new ElectricalOBJ("\ue013", new byte[]{(byte)0xa1,(byte)0xb4}),
            new ElectricalOBJ("\ue014", new byte[]{(byte)0xa1,(byte)0xb5}),
            new ElectricalOBJ("\ue015", new byte[]{(byte)0xa1,(byte)0xb6}),
            new ElectricalOBJ("\ue016", new byte[]{(byte)0xa1,(byte)0xb7}),
            new ElectricalOBJ("\ue017", new byte[]{(byte)0xa1,(byte)0xb8}),
            new ElectricalOBJ("\ue018", new byte[]{(byte)0xa1,(byte)0xb9}),
            new ElectricalOBJ("\ue019", new byte[]{(byte)0xa1,(byte)0xba}),
            new ElectricalOBJ("\ue01a", new byte[]{(byte)0xa1,(byte)0xbb}),
            new ElectricalOBJ("\ue01b", new byte[]{(byte)0xa1,(byte)0xbc}),
            new ElectricalOBJ("\ue01c", new byte[]{(byte)0xa1,(byte)0xbd}),
            new ElectricalOBJ("\ue01d", new byte[]{(byte)0xa1,(byte)0xbe}),
            new ElectricalOBJ("\ue01e", new byte[]{(byte)0xa1,(byte)0xbf}),
            new ElectricalOBJ("\ue01f", new byte[]{(byte)0xa1,(byte)0xc0}),
            new ElectricalOBJ("\ue020", new byte[]{(byte)0xa1,(byte)0xc1}),
            new ElectricalOBJ("\ue021", new byte[]{(byte)0xa1,(byte)0xc2}),
            new ElectricalOBJ("\ue022", new byte[]{(byte)0xa1,(byte)0xc3}),
            new ElectricalOBJ("\ue023", new byte[]{(byte)0xa1,(byte)0xc4}),
            new ElectricalOBJ("\ue024", new byte[]{(byte)0xa1,(byte)0xc5}),
            new ElectricalOBJ("\ue025", new byte[]{(byte)0xa1,(byte)0xc6}),
            new ElectricalOBJ("\ue026", new byte[]{(byte)0xa1,(byte)0xc7}),
            new ElectricalOBJ("\ue027", new byte[]{(byte)0xa1,(byte)0xc8}),
            new ElectricalOBJ("\ue028", new byte[]{(byte)0xa1,(byte)0xc9}),
            new ElectricalOBJ("\ue029", new byte[]{(byte)0xa1,(byte)0xca}),
            new ElectricalOBJ("\ue02a", new byte[]{(byte)0xa1,(byte)0xcb}),
            new ElectricalOBJ("\ue02b", new byte[]{(byte)0xa1,(byte)0xcc}),
            new ElectricalOBJ("\ue02c", new byte[]{(byte)0xa1,(byte)0xcd}),
            new ElectricalOBJ("\ue02d", new byte[]{(byte)0xa1,(byte)0xce}),
            new ElectricalOBJ("\ue02e", new byte[]{(byte)0xa1,(byte)0xcf}),
            new ElectricalOBJ("\ue02f", new byte[]{(byte)0xa1,(byte)0xd0}),
            new ElectricalOBJ("\ue030", new byte[]{(byte)0xa1,(byte)0xd1}),
            new ElectricalOBJ("\ue031", new byte[]{(byte)0xa1,(byte)0xd2}),
            new ElectricalOBJ("\ue032", new byte[]{(byte)0xa1,(byte)0xd3}),
            new ElectricalOBJ("\ue033", new byte[]{(byte)0xa1,(byte)0xd4}),
            new ElectricalOBJ("\ue034", new byte[]{(byte)0xa1,(byte)0xd5}),
            new ElectricalOBJ("\ue035", new byte[]{(byte)0xa1,(byte)0xd6}),
            new ElectricalOBJ("\ue036", new byte[]{(byte)0xa1,(byte)0xd7}),
            new ElectricalOBJ("\ue037", new byte[]{(byte)0xa1,(byte)0xd8}),
            new ElectricalOBJ("\ue038", new byte[]{(byte)0xa1,(byte)0xd9}),
            new ElectricalOBJ("\ue039", new byte[]{(byte)0xa1,(byte)0xda}),
            new ElectricalOBJ("\ue03a", new byte[]{(byte)0xa1,(byte)0xdb}),
            new ElectricalOBJ("\ue03b", new byte[]{(byte)0xa1,(byte)0xdc}),
            new ElectricalOBJ("\ue03c", new byte[]{(byte)0xa1,(byte)0xdd}),
            new ElectricalOBJ("\ue03d", new byte[]{(byte)0xa1,(byte)0xde}),
            new ElectricalOBJ("\ue03e", new byte[]{(byte)0xa1,(byte)0xdf}),
            new ElectricalOBJ("\ue03f", new byte[]{(byte)0xa1,(byte)0xe0}),
            new ElectricalOBJ("\ue040", new byte[]{(byte)0xa1,(byte)0xe1}),
            new ElectricalOBJ("\ue041", new byte[]{(byte)0xa1,(byte)0xe2}),
            new ElectricalOBJ("\ue042", new byte[]{(byte)0xa1,(byte)0xe3}),
            new ElectricalOBJ("\ue043", new byte[]{(byte)0xa1,(byte)0xe4}),
            new ElectricalOBJ("\ue044", new byte[]{(byte)0xa1,(byte)0xe5}),
            new ElectricalOBJ("\ue045", new byte[]{(byte)0xa1,(byte)0xe6}),
            new ElectricalOBJ("\ue046", new byte[]{(byte)0xa1,(byte)0xe7}),
            new ElectricalOBJ("\ue047", new byte[]{(byte)0xa1,(byte)0xe8}),
            new ElectricalOBJ("\ue048", new byte[]{(byte)0xa1,(byte)0xe9}),
            new ElectricalOBJ("\ue049", new byte[]{(byte)0xa1,(byte)0xea}),
            new ElectricalOBJ("\ue04a", new byte[]{(byte)0xa1,(byte)0xeb}),


            new ElectricalOBJ("\ue056", new byte[]{(byte)0xa1,(byte)0xec}),
            new ElectricalOBJ("\ue057", new byte[]{(byte)0xa1,(byte)0xed}),


    };

    /**
     * As a static nested class, it needs no ElectricalData instance. Its fields have package
     * access, so code in the tools package can read or change them without the getters.
     */
    public static class ElectricalOBJ {
        /**
         * 名称
         */
        String mark;
        /**
         * 编码值
         */
        byte[] val;

        /**
         * Package access means only code in the tools package can create entries. The given array
         * is stored as it is, without a copy.
         */
        ElectricalOBJ(String mark,byte[] val) {
            this.mark = mark;
            this.val = val;
        }

        /**
         * Each mark in the table is one character long, so it can be compared against a
         * one-character substring of the text.
         */
        public String getMark() {
            return mark;
        }

        /**
         * Returns the table's own array, not a copy, so a write into it changes the code every
         * later reader sees.
         */
        public byte[] getVal() {
            return val;
        }
    }
}
