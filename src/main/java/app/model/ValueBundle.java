/*
 * Groups forty numbered string values into one mutable object, filled either all at once by the
 * forty-argument constructor or one by one through setters after the no-argument constructor. Each
 * valueNN field has exactly one getter and one setter that read or replace it directly, with no
 * conversion or checks. The accessors appear out of numeric order, so search for a given number by
 * name rather than by position in the class.
 */
package app.model;

public class ValueBundle {
    /**
     * No field has an initializer, so every value is null until a constructor argument or setter
     * supplies it; the numbering value01 to value40 matches the constructor's parameter order.
     */
    private String value01;
    private String value02;
    private String value03;
    private String value04;
    private String value05;
    private String value06;
    private String value07;
    private String value08;
    private String value09;
    private String value10;
    private String value11;
    private String value12;
    private String value13;
    private String value14;
    private String value15;
    private String value16;
    private String value17;
    private String value18;
    private String value19;
    private String value20;
    private String value21;
    private String value22;
    private String value23;
    private String value24;
    private String value25;
    private String value26;
    private String value27;
    private String value28;
    private String value29;
    private String value30;
    private String value31;
    private String value32;
    private String value33;
    private String value34;
    private String value35;
    private String value36;
    private String value37;
    private String value38;
    private String value39;
    private String value40;


    /**
     * Every parameter is a string taken by position, so the compiler catches a missing argument
     * but not a misplaced one; swapping the third and fifth arguments, for example, stores each in
     * the other's field without any error.
     */
    public ValueBundle(String value01, String value02, String value03, String value04, String value05, String value06, String value07, String value08, String value09, String value10, String value11, String value12, String value13, String value14, String value15, String value16, String value17, String value18, String value19, String value20, String value21, String value22, String value23, String value24, String value25, String value26, String value27, String value28, String value29, String value30, String value31, String value32, String value33, String value34, String value35, String value36, String value37, String value38, String value39, String value40) {
        // Assignments run in numeric order and copy the references passed in; a null argument
        // leaves that field null.
        this.value01 = value01;
        this.value02 = value02;
        this.value03 = value03;
        this.value04 = value04;
        this.value05 = value05;
        this.value06 = value06;
        this.value07 = value07;
        this.value08 = value08;
        this.value09 = value09;
        this.value10 = value10;
        this.value11 = value11;
        this.value12 = value12;
        this.value13 = value13;
        this.value14 = value14;
        this.value15 = value15;
        this.value16 = value16;
        this.value17 = value17;
        this.value18 = value18;
        this.value19 = value19;
        this.value20 = value20;
        this.value21 = value21;
        this.value22 = value22;
        this.value23 = value23;
        this.value24 = value24;
        this.value25 = value25;
        this.value26 = value26;
        this.value27 = value27;
        this.value28 = value28;
        this.value29 = value29;
        this.value30 = value30;
        this.value31 = value31;
        this.value32 = value32;
        this.value33 = value33;
        this.value34 = value34;
        this.value35 = value35;
        this.value36 = value36;
        this.value37 = value37;
        this.value38 = value38;
        this.value39 = value39;
        this.value40 = value40;
    }

    /**
     * Getters return the stored reference unchanged, so a field never set reads as null rather
     * than as an empty string.
     */
    public String getValue39() {
        return value39;
    }

    /**
     * The only setter placed among the getters; it writes value36, which getValue36 further down
     * returns.
     */
    public void setValue36(String value36) {
        this.value36 = value36;
    }

    public String getValue16() {
        return value16;
    }

    public String getValue17() {
        return value17;
    }

    public String getValue18() {
        return value18;
    }

    public String getValue19() {
        return value19;
    }

    public String getValue34() {
        return value34;
    }

    public String getValue03() {
        return value03;
    }

    public String getValue05() {
        return value05;
    }

    public String getValue04() {
        return value04;
    }

    public String getValue06() {
        return value06;
    }

    public String getValue02() {
        return value02;
    }

    /**
     * value01 and value02 sit late in this run of getters; the placement has no effect on
     * behaviour.
     */
    public String getValue01() {
        return value01;
    }

    public String getValue36() {
        return value36;
    }

    public String getValue37() {
        return value37;
    }

    public String getValue21() {
        return value21;
    }

    public String getValue22() {
        return value22;
    }

    public String getValue20() {
        return value20;
    }

    public String getValue35() {
        return value35;
    }

    public String getValue13() {
        return value13;
    }

    public String getValue14() {
        return value14;
    }

    public String getValue15() {
        return value15;
    }

    public String getValue23() {
        return value23;
    }

    public String getValue24() {
        return value24;
    }

    public String getValue25() {
        return value25;
    }

    public String getValue38() {
        return value38;
    }

    public String getValue29() {
        return value29;
    }

    public String getValue11() {
        return value11;
    }

    public String getValue12() {
        return value12;
    }

    public String getValue26() {
        return value26;
    }

    public String getValue27() {
        return value27;
    }

    public String getValue28() {
        return value28;
    }

    public String getValue10() {
        return value10;
    }

    public String getValue32() {
        return value32;
    }

    public String getValue33() {
        return value33;
    }

    public String getValue08() {
        return value08;
    }

    /**
     * Like every getter here, reading value40 touches no other field.
     */
    public String getValue40() {
        return value40;
    }

    public String getValue09() {
        return value09;
    }

    public String getValue30() {
        return value30;
    }

    public String getValue31() {
        return value31;
    }

    public String getValue07() {
        return value07;
    }

    /**
     * Setters for the remaining fields start here, again in no numeric order, and each replaces
     * exactly one field, accepting null.
     */
    public void setValue37(String value37) {
        this.value37 = value37;
    }

    public void setValue35(String value35) {
        this.value35 = value35;
    }

    public void setValue21(String value21) {
        this.value21 = value21;
    }

    public void setValue22(String value22) {
        this.value22 = value22;
    }

    public void setValue20(String value20) {
        this.value20 = value20;
    }

    public void setValue13(String value13) {
        this.value13 = value13;
    }

    public void setValue14(String value14) {
        this.value14 = value14;
    }

    public void setValue15(String value15) {
        this.value15 = value15;
    }

    public void setValue23(String value23) {
        this.value23 = value23;
    }

    public void setValue24(String value24) {
        this.value24 = value24;
    }

    public void setValue25(String value25) {
        this.value25 = value25;
    }

    public void setValue38(String value38) {
        this.value38 = value38;
    }

    public void setValue29(String value29) {
        this.value29 = value29;
    }

    public void setValue11(String value11) {
        this.value11 = value11;
    }

    public void setValue12(String value12) {
        this.value12 = value12;
    }

    public void setValue26(String value26) {
        this.value26 = value26;
    }

    public void setValue27(String value27) {
        this.value27 = value27;
    }

    public void setValue28(String value28) {
        this.value28 = value28;
    }

    public void setValue10(String value10) {
        this.value10 = value10;
    }

    public void setValue32(String value32) {
        this.value32 = value32;
    }

    public void setValue33(String value33) {
        this.value33 = value33;
    }

    public void setValue08(String value08) {
        this.value08 = value08;
    }

    /**
     * Setters are independent, so a partly filled bundle is possible: after the no-argument
     * constructor and a call to setValue40 alone, the other thirty-nine fields are still null.
     */
    public void setValue40(String value40) {
        this.value40 = value40;
    }

    public void setValue09(String value09) {
        this.value09 = value09;
    }

    public void setValue30(String value30) {
        this.value30 = value30;
    }

    public void setValue31(String value31) {
        this.value31 = value31;
    }

    public void setValue07(String value07) {
        this.value07 = value07;
    }

    public void setValue39(String value39) {
        this.value39 = value39;
    }

    public void setValue16(String value16) {
        this.value16 = value16;
    }

    public void setValue17(String value17) {
        this.value17 = value17;
    }

    public void setValue18(String value18) {
        this.value18 = value18;
    }

    public void setValue19(String value19) {
        this.value19 = value19;
    }

    public void setValue34(String value34) {
        this.value34 = value34;
    }

    public void setValue03(String value03) {
        this.value03 = value03;
    }

    public void setValue05(String value05) {
        this.value05 = value05;
    }

    public void setValue04(String value04) {
        this.value04 = value04;
    }

    public void setValue06(String value06) {
        this.value06 = value06;
    }

    public void setValue02(String value02) {
        this.value02 = value02;
    }

    /**
     * With getValue01 this completes forty getter and forty setter pairs, one of each per field.
     */
    public void setValue01(String value01) {
        this.value01 = value01;
    }

    /**
     * Creates a bundle with all forty fields null, for callers that fill values one at a time
     * through the setters.
     */
    public ValueBundle() {
    }
}
