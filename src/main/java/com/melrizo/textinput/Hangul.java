package com.melrizo.textinput;

/**
 * All members are static and the class has no fields, so each method depends only on its
 * arguments; isDoubleVowel and isDoubleConsonant also write into the array they are given.
 */
public class Hangul {
    /**
     * Tests the 11172 code points from 0xAC00 to 0xD7A3; decomposeSyllable relies on this check,
     * because its arithmetic gives meaningless values outside the range.
     */
    public static boolean IsHangulSyllable(char c)
    {
        return 0xAC00 <= c && c <= 0xD7A3;
    }

    /**
     * Covers only the 19 leads from 0x1100 to 0x1112 that decomposeSyllable can produce; leads in
     * LeadToTail's table such as 0x1114 or 0x115F fall outside it.
     */
    public static boolean IsLeadJamo(char c)
    {
        return 0x1100 <= c && c <= 0x1112;
    }

    /**
     * The 21 vowels from 0x1161 to 0x1175 match decomposeSyllable's vowel index range of 0 to 20.
     */
    public static boolean IsVowelJamo(char c)
    {
        return 0x1161 <= c && c <= 0x1175;
    }

    /**
     * The 27 tails from 0x11A8 to 0x11C2 are 0x11A7 plus tail index 1 to 27; index 0 means no tail
     * and has no code point here.
     */
    public static boolean IsTailJamo(char c)
    {
        return 0x11A8 <= c && c <= 0x11C2;
    }

    /**
     * Because the three ranges are narrow, SyllableToCompatibilityJamo copies jamo outside them,
     * such as 0x11C6 or 0x1160, unchanged, even though JamoToCompatibilityJamo has entries for
     * them.
     */
    public static boolean IsJamo(char c)
    {
        return IsLeadJamo(c) || IsVowelJamo(c) || IsTailJamo(c);
    }

    /**
     * Maps a tail to the matching lead, or returns 0 when no case matches. This happens, for
     * example, for the tail clusters 0x11AA and 0x11B0 to 0x11B5, so callers must test for 0
     * before using the result.
     */
    public static char TailToLead(char c)
    {
        switch(c)
        {
        // 0x1160 and 0x115F are paired here and in reverse in LeadToTail, so they round-trip like
        // the consonants.
        case 0x1160: return 0x115F;
        case 0x11A8: return 0x1100;
        case 0x11A9: return 0x1101;
        case 0x11AB: return 0x1102;
        case 0x11AC: return 0x115C;
        case 0x11AD: return 0x115D;
        case 0x11AE: return 0x1103;
        case 0x11AF: return 0x1105;
        case 0x11B6: return 0x111A;
        case 0x11B7: return 0x1106;
        case 0x11B8: return 0x1107;
        case 0x11B9: return 0x1121;
        case 0x11BA: return 0x1109;
        case 0x11BB: return 0x110A;
        case 0x11BC: return 0x110B;
        case 0x11BD: return 0x110C;
        case 0x11BE: return 0x110E;
        case 0x11BF: return 0x110F;
        case 0x11C0: return 0x1110;
        case 0x11C1: return 0x1111;
        case 0x11C2: return 0x1112;
        case 0x11C6: return 0x1115;
        case 0x11C7: return 0x115B;
        case 0x11E2: return 0x111D;
        case 0x11E6: return 0x112B;
        case 0x11E7: return 0x112D;
        case 0x11FF: return 0x1114;
        }

        // Every case above returns a value of 0x1100 or more, so 0 cannot be mistaken for a real
        // mapping.
        return 0;
    }

    /**
     * Converts in the direction opposite to TailToLead and also returns 0 when unmapped, e.g. for
     * 0x1104, 0x1108 and 0x110D. Most pairs round-trip, but 0x111C maps to 0x11DC and TailToLead
     * has no case for 0x11DC, so TailToLead(LeadToTail(0x111C)) is 0.
     */
    public static char LeadToTail(char c)
    {
        switch(c)
        {
        case 0x1100: return 0x11A8;
        case 0x1101: return 0x11A9;
        case 0x1102: return 0x11AB;
        case 0x1103: return 0x11AE;
        case 0x1105: return 0x11AF;
        case 0x1106: return 0x11B7;
        case 0x1107: return 0x11B8;
        case 0x1109: return 0x11BA;
        case 0x110A: return 0x11BB;
        case 0x110B: return 0x11BC;
        case 0x110C: return 0x11BD;
        case 0x110E: return 0x11BE;
        case 0x110F: return 0x11BF;
        case 0x1110: return 0x11C0;
        case 0x1111: return 0x11C1;
        case 0x1112: return 0x11C2;
        case 0x1114: return 0x11FF;
        case 0x1115: return 0x11C6;
        case 0x111A: return 0x11B6;
        case 0x111C: return 0x11DC;
        case 0x111D: return 0x11E2;
        case 0x1121: return 0x11B9;
        case 0x112B: return 0x11E6;
        case 0x112D: return 0x11E7;
        case 0x115B: return 0x11C7;
        case 0x115C: return 0x11AC;
        case 0x115D: return 0x11AD;
        case 0x115F: return 0x1160;
        }

        return 0;
    }

    /**
     * Maps each compatibility jamo from 0x3131 to 0x318D to a conjoining jamo and returns any
     * other char unchanged, so unlike TailToLead an unmapped input is not reported as 0. The
     * result can be a lead, a vowel or a tail: 0x3131 gives lead 0x1100, while 0x3133 and 0x313A
     * to 0x313F go to the tail clusters 0x11AA and 0x11B0 to 0x11B5.
     */
    public static char CompatibilityJamoToRegularJamo(char c)
    {
        switch(c)
        {
        case 0x3131:
            c = (char) 0x1100;
            break;
        case 0x3132:
            c = (char) 0x1101;
            break;
        case 0x3133:
            c = (char) 0x11AA;
            break;
        case 0x3134:
            c = (char) 0x1102;
            break;
        case 0x3135:
            c = (char) 0x115C;
            break;
        case 0x3136:
            c = (char) 0x115D;
            break;
        case 0x3137:
            c = (char) 0x1103;
            break;
        case 0x3138:
            c = (char) 0x1104;
            break;
        case 0x3139:
            c = (char) 0x1105;
            break;
        case 0x313A:
            c = (char) 0x11B0;
            break;
        case 0x313B:
            c = (char) 0x11B1;
            break;
        case 0x313C:
            c = (char) 0x11B2;
            break;
        case 0x313D:
            c = (char) 0x11B3;
            break;
        case 0x313E:
            c = (char) 0x11B4;
            break;
        case 0x313F:
            c = (char) 0x11B5;
            break;
        // Unlike its neighbours 0x313A to 0x313F, 0x3140 goes to lead 0x111A rather than to tail
        // 0x11B6.
        case 0x3140:
            c = (char) 0x111A;
            break;
        case 0x3141:
            c = (char) 0x1106;
            break;
        case 0x3142:
            c = (char) 0x1107;
            break;
        case 0x3143:
            c = (char) 0x1108;
            break;
        case 0x3144:
            c = (char) 0x1121;
            break;
        case 0x3145:
            c = (char) 0x1109;
            break;
        case 0x3146:
            c = (char) 0x110A;
            break;
        case 0x3147:
            c = (char) 0x110B;
            break;
        case 0x3148:
            c = (char) 0x110C;
            break;
        case 0x3149:
            c = (char) 0x110D;
            break;
        case 0x314A:
            c = (char) 0x110E;
            break;
        case 0x314B:
            c = (char) 0x110F;
            break;
        case 0x314C:
            c = (char) 0x1110;
            break;
        case 0x314D:
            c = (char) 0x1111;
            break;
        case 0x314E:
            c = (char) 0x1112;
            break;
        case 0x314F:
            c = (char) 0x1161;
            break;
        case 0x3150:
            c = (char) 0x1162;
            break;
        case 0x3151:
            c = (char) 0x1163;
            break;
        case 0x3152:
            c = (char) 0x1164;
            break;
        case 0x3153:
            c = (char) 0x1165;
            break;
        case 0x3154:
            c = (char) 0x1166;
            break;
        case 0x3155:
            c = (char) 0x1167;
            break;
        case 0x3156:
            c = (char) 0x1168;
            break;
        case 0x3157:
            c = (char) 0x1169;
            break;
        case 0x3158:
            c = (char) 0x116A;
            break;
        case 0x3159:
            c = (char) 0x116B;
            break;
        case 0x315A:
            c = (char) 0x116C;
            break;
        case 0x315B:
            c = (char) 0x116D;
            break;
        case 0x315C:
            c = (char) 0x116E;
            break;
        case 0x315D:
            c = (char) 0x116F;
            break;
        case 0x315E:
            c = (char) 0x1170;
            break;
        case 0x315F:
            c = (char) 0x1171;
            break;
        case 0x3160:
            c = (char) 0x1172;
            break;
        case 0x3161:
            c = (char) 0x1173;
            break;
        case 0x3162:
            c = (char) 0x1174;
            break;
        case 0x3163:
            c = (char) 0x1175;
            break;
        // JamoToCompatibilityJamo sends both 0x115F and 0x1160 to 0x3164, and this case maps
        // 0x3164 back only to 0x115F, so 0x1160 does not survive a round trip.
        case 0x3164:
            c = (char) 0x115F;
            break;
        case 0x3165:
            c = (char) 0x1114;
            break;
        case 0x3166:
            c = (char) 0x1115;
            break;
        case 0x3167:
            c = (char) 0x115B;
            break;
        case 0x3168:
            c = (char) 0x11C8;
            break;
        case 0x3169:
            c = (char) 0x11CC;
            break;
        case 0x316A:
            c = (char) 0x11CE;
            break;
        case 0x316B:
            c = (char) 0x11D3;
            break;
        case 0x316C:
            c = (char) 0x11D7;
            break;
        case 0x316D:
            c = (char) 0x11D9;
            break;
        case 0x316E:
            c = (char) 0x111C;
            break;
        case 0x316F:
            c = (char) 0x11DD;
            break;
        case 0x3170:
            c = (char) 0x11DF;
            break;
        case 0x3171:
            c = (char) 0x111D;
            break;
        case 0x3172:
            c = (char) 0x111E;
            break;
        case 0x3173:
            c = (char) 0x1120;
            break;
        case 0x3174:
            c = (char) 0x1122;
            break;
        case 0x3175:
            c = (char) 0x1123;
            break;
        case 0x3176:
            c = (char) 0x1127;
            break;
        case 0x3177:
            c = (char) 0x1129;
            break;
        case 0x3178:
            c = (char) 0x112B;
            break;
        case 0x3179:
            c = (char) 0x112C;
            break;
        case 0x317A:
            c = (char) 0x112D;
            break;
        case 0x317B:
            c = (char) 0x112E;
            break;
        case 0x317C:
            c = (char) 0x112F;
            break;
        case 0x317D:
            c = (char) 0x1132;
            break;
        case 0x317E:
            c = (char) 0x1136;
            break;
        case 0x317F:
            c = (char) 0x1140;
            break;
        case 0x3180:
            c = (char) 0x1147;
            break;
        case 0x3181:
            c = (char) 0x114C;
            break;
        case 0x3182:
            c = (char) 0x11F1;
            break;
        case 0x3183:
            c = (char) 0x11F2;
            break;
        case 0x3184:
            c = (char) 0x1157;
            break;
        case 0x3185:
            c = (char) 0x1158;
            break;
        case 0x3186:
            c = (char) 0x1159;
            break;
        case 0x3187:
            c = (char) 0x1184;
            break;
        case 0x3188:
            c = (char) 0x1185;
            break;
        case 0x3189:
            c = (char) 0x1188;
            break;
        case 0x318A:
            c = (char) 0x1191;
            break;
        case 0x318B:
            c = (char) 0x1192;
            break;
        case 0x318C:
            c = (char) 0x1194;
            break;
        case 0x318D:
            c = (char) 0x119E;
            break;
        }

        // Reached with c unchanged when no case matched.
        return c;
    }

    /**
     * Maps conjoining jamo to compatibility jamo and returns other chars unchanged. The mapping is
     * many-to-one: a lead and its tail share a target, with 0x1100 and 0x11A8 both giving 0x3131.
     * Passing the result to CompatibilityJamoToRegularJamo therefore turns tail 0x11A8 into lead
     * 0x1100.
     */
    public static char JamoToCompatibilityJamo(char c)
    {
        switch(c)
        {
        case 0x1100:
            c = (char) 0x3131;
            break;
        case 0x1101:
            c = (char) 0x3132;
            break;
        case 0x1102:
            c = (char) 0x3134;
            break;
        case 0x1103:
            c = (char) 0x3137;
            break;
        case 0x1104:
            c = (char) 0x3138;
            break;
        case 0x1105:
            c = (char) 0x3139;
            break;
        case 0x1106:
            c = (char) 0x3141;
            break;
        case 0x1107:
            c = (char) 0x3142;
            break;
        case 0x1108:
            c = (char) 0x3143;
            break;
        case 0x1109:
            c = (char) 0x3145;
            break;
        case 0x110A:
            c = (char) 0x3146;
            break;
        case 0x110B:
            c = (char) 0x3147;
            break;
        case 0x110C:
            c = (char) 0x3148;
            break;
        case 0x110D:
            c = (char) 0x3149;
            break;
        case 0x110E:
            c = (char) 0x314A;
            break;
        case 0x110F:
            c = (char) 0x314B;
            break;
        case 0x1110:
            c = (char) 0x314C;
            break;
        case 0x1111:
            c = (char) 0x314D;
            break;
        case 0x1112:
            c = (char) 0x314E;
            break;
        case 0x1114:
            c = (char) 0x3165;
            break;
        case 0x1115:
            c = (char) 0x3166;
            break;
        case 0x111A:
            c = (char) 0x3140;
            break;
        case 0x111C:
            c = (char) 0x316E;
            break;
        case 0x111D:
            c = (char) 0x3171;
            break;
        case 0x111E:
            c = (char) 0x3172;
            break;
        case 0x1120:
            c = (char) 0x3173;
            break;
        case 0x1121:
            c = (char) 0x3144;
            break;
        case 0x1122:
            c = (char) 0x3174;
            break;
        case 0x1123:
            c = (char) 0x3175;
            break;
        case 0x1127:
            c = (char) 0x3176;
            break;
        case 0x1129:
            c = (char) 0x3177;
            break;
        case 0x112B:
            c = (char) 0x3178;
            break;
        case 0x112C:
            c = (char) 0x3179;
            break;
        case 0x112D:
            c = (char) 0x317A;
            break;
        case 0x112E:
            c = (char) 0x317B;
            break;
        case 0x112F:
            c = (char) 0x317C;
            break;
        case 0x1132:
            c = (char) 0x317D;
            break;
        case 0x1136:
            c = (char) 0x317E;
            break;
        case 0x1140:
            c = (char) 0x317F;
            break;
        case 0x1147:
            c = (char) 0x3180;
            break;
        case 0x114C:
            c = (char) 0x3181;
            break;
        case 0x1157:
            c = (char) 0x3184;
            break;
        case 0x1158:
            c = (char) 0x3185;
            break;
        case 0x1159:
            c = (char) 0x3186;
            break;
        case 0x115B:
            c = (char) 0x3167;
            break;
        case 0x115C:
            c = (char) 0x3135;
            break;
        case 0x115D:
            c = (char) 0x3136;
            break;
        case 0x115F:
            c = (char) 0x3164;
            break;
        case 0x1160:
            c = (char) 0x3164;
            break;
        case 0x1161:
            c = (char) 0x314F;
            break;
        case 0x1162:
            c = (char) 0x3150;
            break;
        case 0x1163:
            c = (char) 0x3151;
            break;
        case 0x1164:
            c = (char) 0x3152;
            break;
        case 0x1165:
            c = (char) 0x3153;
            break;
        case 0x1166:
            c = (char) 0x3154;
            break;
        case 0x1167:
            c = (char) 0x3155;
            break;
        case 0x1168:
            c = (char) 0x3156;
            break;
        case 0x1169:
            c = (char) 0x3157;
            break;
        case 0x116A:
            c = (char) 0x3158;
            break;
        case 0x116B:
            c = (char) 0x3159;
            break;
        case 0x116C:
            c = (char) 0x315A;
            break;
        case 0x116D:
            c = (char) 0x315B;
            break;
        case 0x116E:
            c = (char) 0x315C;
            break;
        case 0x116F:
            c = (char) 0x315D;
            break;
        case 0x1170:
            c = (char) 0x315E;
            break;
        case 0x1171:
            c = (char) 0x315F;
            break;
        case 0x1172:
            c = (char) 0x3160;
            break;
        case 0x1173:
            c = (char) 0x3161;
            break;
        case 0x1174:
            c = (char) 0x3162;
            break;
        case 0x1175:
            c = (char) 0x3163;
            break;
        case 0x1184:
            c = (char) 0x3187;
            break;
        case 0x1185:
            c = (char) 0x3188;
            break;
        case 0x1188:
            c = (char) 0x3189;
            break;
        case 0x1191:
            c = (char) 0x318A;
            break;
        case 0x1192:
            c = (char) 0x318B;
            break;
        case 0x1194:
            c = (char) 0x318C;
            break;
        case 0x119E:
            c = (char) 0x318D;
            break;
        // Tails start here, and each lands on the same compatibility jamo as its lead counterpart
        // above, so whether the consonant was a lead or a tail is lost.
        case 0x11A8:
            c = (char) 0x3131;
            break;
        case 0x11A9:
            c = (char) 0x3132;
            break;
        case 0x11AA:
            c = (char) 0x3133;
            break;
        case 0x11AB:
            c = (char) 0x3134;
            break;
        case 0x11AC:
            c = (char) 0x3135;
            break;
        case 0x11AD:
            c = (char) 0x3136;
            break;
        case 0x11AE:
            c = (char) 0x3137;
            break;
        case 0x11AF:
            c = (char) 0x3139;
            break;
        case 0x11B0:
            c = (char) 0x313A;
            break;
        case 0x11B1:
            c = (char) 0x313B;
            break;
        case 0x11B2:
            c = (char) 0x313C;
            break;
        case 0x11B3:
            c = (char) 0x313D;
            break;
        case 0x11B4:
            c = (char) 0x313E;
            break;
        case 0x11B5:
            c = (char) 0x313F;
            break;
        case 0x11B6:
            c = (char) 0x3140;
            break;
        case 0x11B7:
            c = (char) 0x3141;
            break;
        case 0x11B8:
            c = (char) 0x3142;
            break;
        case 0x11B9:
            c = (char) 0x3144;
            break;
        case 0x11BA:
            c = (char) 0x3145;
            break;
        case 0x11BB:
            c = (char) 0x3146;
            break;
        case 0x11BC:
            c = (char) 0x3147;
            break;
        case 0x11BD:
            c = (char) 0x3148;
            break;
        case 0x11BE:
            c = (char) 0x314A;
            break;
        case 0x11BF:
            c = (char) 0x314B;
            break;
        case 0x11C0:
            c = (char) 0x314C;
            break;
        case 0x11C1:
            c = (char) 0x314D;
            break;
        case 0x11C2:
            c = (char) 0x314E;
            break;
        case 0x11C6:
            c = (char) 0x3166;
            break;
        case 0x11C7:
            c = (char) 0x3167;
            break;
        case 0x11C8:
            c = (char) 0x3168;
            break;
        case 0x11CC:
            c = (char) 0x3169;
            break;
        case 0x11CE:
            c = (char) 0x316A;
            break;
        case 0x11D3:
            c = (char) 0x316B;
            break;
        case 0x11D7:
            c = (char) 0x316C;
            break;
        case 0x11D9:
            c = (char) 0x316D;
            break;
        case 0x11DC:
            c = (char) 0x316E;
            break;
        case 0x11DD:
            c = (char) 0x316F;
            break;
        case 0x11DF:
            c = (char) 0x3170;
            break;
        case 0x11E2:
            c = (char) 0x3171;
            break;
        case 0x11E6:
            c = (char) 0x3178;
            break;
        case 0x11E7:
            c = (char) 0x317A;
            break;
        // Tails such as 0x11E8, 0x11EA and 0x11F9 reuse targets of lead cases above.
        // CompatibilityJamoToRegularJamo maps those targets back to the leads, not to these tails.
        case 0x11E8:
            c = (char) 0x317C;
            break;
        case 0x11EA:
            c = (char) 0x317D;
            break;
        case 0x11EB:
            c = (char) 0x317F;
            break;
        case 0x11EE:
            c = (char) 0x3180;
            break;
        case 0x11F0:
            c = (char) 0x3181;
            break;
        case 0x11F1:
            c = (char) 0x3182;
            break;
        case 0x11F2:
            c = (char) 0x3183;
            break;
        case 0x11F4:
            c = (char) 0x3184;
            break;
        case 0x11F9:
            c = (char) 0x3186;
            break;
        case 0x11FF:
            c = (char) 0x3165;
            break;
        }

        return c;
    }

    // Splits a precomposed syllable into lead, vowel and tail jamo; the tail is 0 when absent.
    static char[] decomposeSyllable(char syllable) 
    {
        // A new three-slot array is made on each call, so callers may keep or modify it.
        char[] jamos = new char[3];
        // The offset from 0xAC00 packs the indices as lead*588 + vowel*28 + tail, where 588 is 21
        // vowels times 28 tail slots. The argument must lie in IsHangulSyllable's range; otherwise
        // the offset is negative or too large.
        int syllableOffset = syllable - 0xAC00;
        // Tail index runs from 0 to 27, with 0 meaning there is no final consonant.
        int tailOffset = syllableOffset % 28;
        // Subtracting the tail first keeps the division exact, and % 21 then drops the lead part.
        // For 0xD7A3 the offset is 11171 and the tail 27, so (11171 - 27) / 28 = 398 and 398 % 21
        // = 20.
        int vowelOffset = (syllableOffset - tailOffset) / 28 % 21;
        // Integer division discards vowel and tail: 11171 / 588 = 18, which gives lead 0x1112, the
        // last value IsLeadJamo accepts.
        jamos[0] = (char) (syllableOffset / 588 + 0x1100);
        jamos[1] = (char) (vowelOffset + 0x1161);
        // Tail index t becomes 0x11A7 + t, so 1 gives 0x11A8 and 27 gives 0x11C2. Index 0 stays 0
        // rather than 0x11A7, which IsTailJamo would reject.
        jamos[2] = (char) (tailOffset == 0 ? 0 : 0x11A7 + tailOffset);
        return jamos;
    }

    /**
     * Replaces each precomposed syllable with two or three conjoining jamo and copies every other
     * char as it is, including jamo and compatibility jamo. Compound vowels and tail clusters stay
     * single code points, so 0xAC01 becomes 0x1100 0x1161 0x11A8, and the output is never shorter
     * than the input.
     */
    public static String SyllableToJamo(String s)
    {
        StringBuilder sb = new StringBuilder();

        // The loop walks UTF-16 units. Surrogates lie outside every tested range, so supplementary
        // characters are copied intact.
        for (int i = 0; i < s.length(); i++)
        {
            if (IsHangulSyllable(s.charAt(i)))
            {
                char[] cs = decomposeSyllable(s.charAt(i));
                sb.append(cs[0]);
                sb.append(cs[1]);
                // Zero marks an absent tail and must not be appended as a NUL char.
                if (cs[2] != 0)
                {
                    sb.append(cs[2]);
                }
                continue;
            }
            sb.append(s.charAt(i));
        }

        return sb.toString();
    }

    /**
     * Splits one of seven compound vowels into two simple vowels, writes them to jamos[0] and
     * jamos[1] and returns true. For any other char it returns false and leaves jamos untouched.
     * jamos needs length 2 or more when vowel matches a case, or the write throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isDoubleVowel(char vowel, char[] jamos){
        boolean isDoubleVowel = true;
        switch (vowel) {
            case 0x116a:
                jamos[0] = 0x1169;
                jamos[1] = 0x1161;
                break;
            case 0x116b:
                jamos[0] = 0x1169;
                jamos[1] = 0x1162;
                break;
            case 0x116c:
                jamos[0] = 0x1169;
                jamos[1] = 0x1175;
                break;
            case 0x116f:
                jamos[0] = 0x116e;
                jamos[1] = 0x1165;
                break;
            case 0x1170:
                jamos[0] = 0x116e;
                jamos[1] = 0x1166;
                break;
            case 0x1171:
                jamos[0] = 0x116e;
                jamos[1] = 0x1175;
                break;
            case 0x1174:
                jamos[0] = 0x1173;
                jamos[1] = 0x1175;
                break;
            // Nothing is written on this path, which lets appendCompatibilityJamo try
            // isDoubleConsonant on the same array next.
            default:
                isDoubleVowel = false;
        }
        return isDoubleVowel;
    }

    /**
     * Combines two simple vowels into the compound that isDoubleVowel splits; e.g. 0x1169 and
     * 0x1161 give 0x116A. The pairs are the exact inverse of isDoubleVowel's seven cases. Order
     * matters, and any other pair, including a reversed one, yields 0.
     */
    public static char toDoubleVowel(char last, char next){
        // Stays 0 when either switch misses, and the cast below turns that into char 0 as the
        // no-compound signal.
        int result = 0;
        switch (last) {
            case 0x1169:
                switch(next) {
                    case 0x1161:
                        result = 0x116a;
                        break;
                    case 0x1162:
                        result = 0x116b;
                        break;
                    case 0x1175:
                        result = 0x116c;
                        break;
                }
                break;

            case 0x116e:
                switch(next) {
                    case 0x1165:
                        result = 0x116f;
                        break;
                    case 0x1166:
                        result = 0x1170;
                        break;
                    case 0x1175:
                        result = 0x1171;
                        break;
                }
                break;
            case 0x1173:
                switch(next) {
                    case 0x1175:
                        result = 0x1174;
                        break;
                }
                break;
        }
        return (char)result;
    }

    /**
     * Splits one of eleven tail clusters, writing the first part as a tail and the second as a
     * lead; 0x11B0 gives 0x11AF and 0x1100. For other chars it returns false and writes nothing,
     * and this includes double tails such as 0x11A9, which stay single code points. The
     * array-length precondition is the same as for isDoubleVowel.
     */
    public static boolean isDoubleConsonant(char consonant, char[] jamos){
        boolean isDoubleConsonant = true;
        switch(consonant) {
            case 0x11aa:
                jamos[0] = 0x11a8;
                jamos[1] = 0x1109;
                break;
            case 0x11ac:
                jamos[0] = 0x11ab;
                jamos[1] = 0x110c;
                break;
            case 0x11ad:
                jamos[0] = 0x11ab;
                jamos[1] = 0x1112;
                break;
            case 0x11b0:
                jamos[0] = 0x11af;
                jamos[1] = 0x1100;
                break;
            case 0x11b1:
                jamos[0] = 0x11af;
                jamos[1] = 0x1106;
                break;
            case 0x11b2:
                jamos[0] = 0x11af;
                jamos[1] = 0x1107;
                break;
            case 0x11b3:
                jamos[0] = 0x11af;
                jamos[1] = 0x1109;
                break;
            case 0x11b4:
                jamos[0] = 0x11af;
                jamos[1] = 0x1110;
                break;
            case 0x11b5:
                jamos[0] = 0x11af;
                jamos[1] = 0x1111;
                break;
            case 0x11b6:
                jamos[0] = 0x11af;
                jamos[1] = 0x1112;
                break;
            case 0x11b9:
                jamos[0] = 0x11b8;
                jamos[1] = 0x1109;
                break;
            default:
                isDoubleConsonant = false;
        }
        return isDoubleConsonant;
    }

    /**
     * Joins two consonants into a tail cluster and accepts either the lead or the tail form for
     * each argument, so 0x1105 with 0x11A8 and 0x11AF with 0x1100 both give 0x11B0. The result is
     * always a tail code point or 0. Feeding each of isDoubleConsonant's eleven splits back in
     * reproduces its cluster.
     */
    public static char toDoubleConsonant(char last, char next){
        int result = 0;
        switch(last) {
            case 0x11a8:
            case 0x1100:
                switch(next){
                    case 0x1109:
                    case 0x11ba:
                        result = 0x11aa;
                        break;
                }
                break;
            case 0x11ab:
            case 0x1102:
                switch(next){
                    case 0x110c:
                    case 0x11bd:
                        result = 0x11ac;
                        break;
                    case 0x1112:
                    case 0x11c2:
                        result = 0x11ad;
                        break;
                }
                break;
            case 0x1105:
            case 0x11af:
                switch(next){
                    case 0x1100:
                    case 0x11a8:
                        result = 0x11b0;
                        break;
                    case 0x1106:
                    case 0x11b7:
                        result = 0x11b1;
                        break;
                    case 0x1107:
                    case 0x11b8:
                        result = 0x11b2;
                        break;
                    case 0x1109:
                    case 0x11ba:
                        result = 0x11b3;
                        break;
                    case 0x1110:
                    case 0x11c0:
                        result = 0x11b4;
                        break;
                    case 0x1111:
                    case 0x11c1:
                        result = 0x11b5;
                        break;
                    case 0x1112:
                    case 0x11c2:
                        result = 0x11b6;
                        break;
                }
                break;
            // No break follows this last outer case; control leaves the switch anyway.
            case 0x1107:
            case 0x11b8:
                switch(next){
                    case 0x1109:
                    case 0x11ba:
                        result = 0x11b9;
                        break;
                }
        }
        return (char)result;
    }

    /**
     * Appends the compatibility form of one jamo, or two forms when c is a compound vowel or tail
     * cluster. It appends nothing for 0, so an absent tail from decomposeSyllable vanishes. Tail
     * 0x11B0 becomes 0x3139 then 0x3131, and vowel 0x116A becomes 0x3157 then 0x314F.
     */
    static void appendCompatibilityJamo(StringBuilder sb, char c)
    {
        if (c != 0)
        {
            // This scratch array is sized for the two parts the split helpers write.
            char[] jamos = new char[2];

            // The || short-circuits, so isDoubleConsonant runs only when isDoubleVowel returned
            // false and left the array unwritten. The vowel cases and the cluster cases do not
            // overlap, so at most one matches.
            if (isDoubleVowel(c, jamos) || isDoubleConsonant(c, jamos)) {
                sb.append(JamoToCompatibilityJamo(jamos[0]));
                sb.append(JamoToCompatibilityJamo(jamos[1]));
            } else {
                // Also reached for double tails such as 0x11A9, which map to a single
                // compatibility char, 0x3132.
                sb.append(JamoToCompatibilityJamo(c));
            }
        }
    }

    /**
     * Converts text to compatibility jamo, and each syllable becomes up to five chars because
     * compound vowels and tail clusters are split; e.g. 0xAC01 gives 0x3131 0x314F 0x3131.
     * Conjoining jamo in IsJamo's ranges are converted and split the same way. Everything else is
     * copied, including existing compatibility jamo and jamo outside those ranges.
     */
    public static String SyllableToCompatibilityJamo(String s)
    {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);

            // This check comes before IsJamo, but the syllable and jamo ranges do not overlap, so
            // the order does not change the result.
            if (IsHangulSyllable(c))
            {
                char[] cs = decomposeSyllable(s.charAt(i));
                appendCompatibilityJamo(sb, cs[0]);
                appendCompatibilityJamo(sb, cs[1]);
                appendCompatibilityJamo(sb, cs[2]);
            }
            else if (IsJamo(c))
            {
                // A lone jamo goes through the same splitting as a decomposed one, so 0x116A in
                // the input also yields two chars.
                appendCompatibilityJamo(sb, s.charAt(i));
            }
            else
            {
                // Copies any other char unchanged, including compatibility jamo already present
                // and surrogate halves.
                sb.append(c);
            }
        }

        return sb.toString();
    }
}
