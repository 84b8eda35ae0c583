/*
 * Turns a comma-separated list of letter codes into cell numbers on a 5x5 or 4x4 grid, numbered
 * row by row from 1, and answers questions about one cell. Each public method splits the string
 * and converts every token through getNumber into a list. getLearnPalaceCheck tests whether a cell
 * is in that list. getLearnPalace25 and getLearnPalace16 set the four side flags of a
 * caller-supplied LearnPalaceModel; a flag is true where that side is on the grid edge or the
 * adjacent cell is listed. No state is kept between calls, and the model is changed in place and
 * returned.
 */
package com.zalbenex.chudictionaryandroid.util;

import com.zalbenex.chudictionaryandroid.model.LearnPalaceModel;

import java.util.ArrayList;
import java.util.List;

public class LearnPalaceUtil {

    /**
     * @param learnPalaceId 以逗號分隔的字母格子代號，a 對應 1、b 對應 2，依此類推
     * @param place25       要檢查的格子位置
     * @return 該位置是否在清單中
     */
    public static boolean getLearnPalaceCheck(String learnPalaceId,int place25){
        // split keeps surrounding spaces, so "a, b" yields " b", which getNumber does not
        // recognise and turns into 0. An empty string yields one empty token, so the list holds
        // only 0. A null learnPalaceId throws NullPointerException here.
        String[] place25Id=learnPalaceId.split(",");
        List<Integer> placeList=new ArrayList<>();
        for (String localId:place25Id){
            // Duplicates are kept as they are; this does no harm because lookups only ask whether
            // a number is present.
            placeList.add(getNumber(localId));
        }
        // Example: "a,c,y" with place25 3 parses to [1,3,25] and returns true, while place25 2
        // returns false. An unrecognised token is stored as 0, so it can only match when place25
        // is 0.
        return getPalaceChild(placeList,place25);
    }

    /**
     * Fills the side flags of mainModel for cell humaPlace of the 5x5 grid and returns that same
     * object. mainModel is dereferenced only when humaPlace is 1 to 25; any other position returns
     * it untouched, even if it is null.
     */
    public static LearnPalaceModel getLearnPalace25(LearnPalaceModel mainModel,String learnPalaceId,int humaPlace) {
        String[] place25Id=learnPalaceId.split(",");
        List<Integer> placeList=new ArrayList<>();
        for (String localId:place25Id){
            placeList.add(getNumber(localId));
        }
        getPalace25(mainModel,placeList,humaPlace);
        return mainModel;
    }

    // 5x5 格：邊界那一側設為 true，其餘側依相鄰格子是否在清單中決定
    private static boolean getPalace25(LearnPalaceModel mainModel,List<Integer> list, int position) {
        // Cell p sits in row (p-1)/5 and column (p-1)%5. Its neighbours are p-5 above, p+5 below,
        // p-1 to the left and p+1 to the right. Example: p=7 with list [2,6,8] sets top, left and
        // right to true and bottom to false, since 12 is absent.
        switch (position) {
            // Corner cells force two sides to true: 1 is top-left, 5 top-right, 21 bottom-left and
            // 25 bottom-right.
            case 1:
                mainModel.setTop(true);
                mainModel.setLeft(true);
                mainModel.setRight(getPalaceChild(list, 2));
                mainModel.setBottom(getPalaceChild(list, 6));
                break;
            // Cells 2 to 4 form the rest of the top row, so only top is forced true and the other
            // three sides come from the list.
            case 2:
                mainModel.setTop(true);
                mainModel.setLeft(getPalaceChild(list, 1));
                mainModel.setRight(getPalaceChild(list, 3));
                mainModel.setBottom(getPalaceChild(list, 7));
                break;
            case 3:
                mainModel.setTop(true);
                mainModel.setLeft(getPalaceChild(list, 2));
                mainModel.setRight(getPalaceChild(list, 4));
                mainModel.setBottom(getPalaceChild(list, 8));
                break;
            case 4:
                mainModel.setTop(true);
                mainModel.setLeft(getPalaceChild(list, 3));
                mainModel.setRight(getPalaceChild(list, 5));
                mainModel.setBottom(getPalaceChild(list, 9));
                break;
            case 5:
                mainModel.setTop(true);
                mainModel.setLeft(getPalaceChild(list, 4));
                mainModel.setRight(true);
                mainModel.setBottom(getPalaceChild(list, 10));
                break;
            // Cells 6, 11 and 16 start a row, so left is forced true. Cells 10, 15 and 20 end a
            // row, so right is forced true there.
            case 6:
                mainModel.setTop(getPalaceChild(list, 1));
                mainModel.setLeft(true);
                mainModel.setRight(getPalaceChild(list, 7));
                mainModel.setBottom(getPalaceChild(list, 11));
                break;
            // Interior cells 7-9, 12-14 and 17-19 have no forced side; all four flags come from
            // their neighbours in the list.
            case 7:
                mainModel.setTop(getPalaceChild(list, 2));
                mainModel.setLeft(getPalaceChild(list, 6));
                mainModel.setRight(getPalaceChild(list, 8));
                mainModel.setBottom(getPalaceChild(list, 12));
                break;
            case 8:
                mainModel.setTop(getPalaceChild(list, 3));
                mainModel.setLeft(getPalaceChild(list, 7));
                mainModel.setRight(getPalaceChild(list, 9));
                mainModel.setBottom(getPalaceChild(list, 13));
                break;
            case 9:
                mainModel.setTop(getPalaceChild(list, 4));
                mainModel.setLeft(getPalaceChild(list, 8));
                mainModel.setRight(getPalaceChild(list, 10));
                mainModel.setBottom(getPalaceChild(list, 14));
                break;
            case 10:
                mainModel.setTop(getPalaceChild(list, 5));
                mainModel.setLeft(getPalaceChild(list, 9));
                mainModel.setRight(true);
                mainModel.setBottom(getPalaceChild(list, 15));
                break;
            case 11:
                mainModel.setTop(getPalaceChild(list, 6));
                mainModel.setLeft(true);
                mainModel.setRight(getPalaceChild(list, 12));
                mainModel.setBottom(getPalaceChild(list, 16));
                break;
            case 12:
                mainModel.setTop(getPalaceChild(list, 7));
                mainModel.setLeft(getPalaceChild(list, 11));
                mainModel.setRight(getPalaceChild(list, 13));
                mainModel.setBottom(getPalaceChild(list, 17));
                break;
            case 13:
                mainModel.setTop(getPalaceChild(list, 8));
                mainModel.setLeft(getPalaceChild(list, 12));
                mainModel.setRight(getPalaceChild(list, 14));
                mainModel.setBottom(getPalaceChild(list, 18));
                break;
            case 14:
                mainModel.setTop(getPalaceChild(list, 9));
                mainModel.setLeft(getPalaceChild(list, 13));
                mainModel.setRight(getPalaceChild(list, 15));
                mainModel.setBottom(getPalaceChild(list, 19));
                break;
            case 15:
                mainModel.setTop(getPalaceChild(list, 10));
                mainModel.setLeft(getPalaceChild(list, 14));
                mainModel.setRight(true);
                mainModel.setBottom(getPalaceChild(list, 20));
                break;
            case 16:
                mainModel.setTop(getPalaceChild(list, 11));
                mainModel.setLeft(true);
                mainModel.setRight(getPalaceChild(list, 17));
                mainModel.setBottom(getPalaceChild(list, 21));
                break;
            case 17:
                mainModel.setTop(getPalaceChild(list, 12));
                mainModel.setLeft(getPalaceChild(list, 16));
                mainModel.setRight(getPalaceChild(list, 18));
                mainModel.setBottom(getPalaceChild(list, 22));
                break;
            case 18:
                mainModel.setTop(getPalaceChild(list, 13));
                mainModel.setLeft(getPalaceChild(list, 17));
                mainModel.setRight(getPalaceChild(list, 19));
                mainModel.setBottom(getPalaceChild(list, 23));
                break;
            case 19:
                mainModel.setTop(getPalaceChild(list, 14));
                mainModel.setLeft(getPalaceChild(list, 18));
                mainModel.setRight(getPalaceChild(list, 20));
                mainModel.setBottom(getPalaceChild(list, 24));
                break;
            case 20:
                mainModel.setTop(getPalaceChild(list, 15));
                mainModel.setLeft(getPalaceChild(list, 19));
                mainModel.setRight(true);
                mainModel.setBottom(getPalaceChild(list, 25));
                break;
            case 21:
                mainModel.setTop(getPalaceChild(list, 16));
                mainModel.setLeft(true);
                mainModel.setRight(getPalaceChild(list, 22));
                mainModel.setBottom(true);
                break;
            // Cells 22 to 24 lie on the bottom row, so bottom is forced true and their left and
            // right neighbours stay in the same row.
            case 22:
                mainModel.setTop(getPalaceChild(list, 17));
                mainModel.setLeft(getPalaceChild(list, 21));
                mainModel.setRight(getPalaceChild(list, 23));
                mainModel.setBottom(true);
                break;
            case 23:
                mainModel.setTop(getPalaceChild(list, 18));
                mainModel.setLeft(getPalaceChild(list, 22));
                mainModel.setRight(getPalaceChild(list, 24));
                mainModel.setBottom(true);
                break;
            case 24:
                mainModel.setTop(getPalaceChild(list, 19));
                mainModel.setLeft(getPalaceChild(list, 23));
                mainModel.setRight(getPalaceChild(list, 25));
                mainModel.setBottom(true);
                break;
            case 25:
                mainModel.setTop(getPalaceChild(list, 20));
                mainModel.setLeft(getPalaceChild(list, 24));
                mainModel.setRight(true);
                mainModel.setBottom(true);
                break;
            // A position outside 1 to 25, including 0 from an unrecognised code, sets no flag at
            // all. Whatever an earlier call left in mainModel stays as it was.
            default:
                break;
        }
        return false;
    }

    /**
     * Parses the letter codes the same way as the 5x5 variant. Letters q to z become 17 to 26,
     * which no 4x4 neighbour lookup asks for, so they never set a flag.
     */
    public static LearnPalaceModel getLearnPalace16(LearnPalaceModel mainModel,String learnPalaceId,int place16){
        String[] place25Id=learnPalaceId.split(",");
        List<Integer> placeList=new ArrayList<>();
        for (String localId:place25Id){
            placeList.add(getNumber(localId));
        }
        getPalace16(mainModel,placeList,place16);
        return mainModel;
    }

    // 4x4 格：邊界那一側設為 true，其餘側依相鄰格子是否在清單中決定
    private static boolean getPalace16(LearnPalaceModel mainModel,List<Integer> list, int position) {
        // The 4x4 grid is numbered row by row: cell p is in row (p-1)/4 and column (p-1)%4, with
        // neighbours p-4, p+4, p-1 and p+1. Example: p=6 with "b,e,g" parses to [2,5,7], giving
        // top, left and right true and bottom false, since 10 is absent.
        switch (position) {
            // Corners are 1, 4, 13 and 16, and each forces two sides to true.
            case 1:
                mainModel.setTop(true);
                mainModel.setLeft(true);
                mainModel.setRight(getPalaceChild(list, 2));
                mainModel.setBottom(getPalaceChild(list, 5));
                break;
            case 2:
                mainModel.setTop(true);
                mainModel.setLeft(getPalaceChild(list, 1));
                mainModel.setRight(getPalaceChild(list, 3));
                mainModel.setBottom(getPalaceChild(list, 6));
                break;
            case 3:
                mainModel.setTop(true);
                mainModel.setLeft(getPalaceChild(list, 2));
                mainModel.setRight(getPalaceChild(list, 4));
                mainModel.setBottom(getPalaceChild(list, 7));
                break;
            case 4:
                mainModel.setTop(true);
                mainModel.setLeft(getPalaceChild(list, 3));
                mainModel.setRight(true);
                mainModel.setBottom(getPalaceChild(list, 8));
                break;
            // Cells 1, 5, 9 and 13 form the left edge and 4, 8, 12 and 16 the right edge. Only 6,
            // 7, 10 and 11 take all four flags from the list.
            case 5:
                mainModel.setTop(getPalaceChild(list, 1));
                mainModel.setLeft(true);
                mainModel.setRight(getPalaceChild(list, 6));
                mainModel.setBottom(getPalaceChild(list, 9));
                break;
            case 6:
                mainModel.setTop(getPalaceChild(list, 2));
                mainModel.setLeft(getPalaceChild(list, 5));
                mainModel.setRight(getPalaceChild(list, 7));
                mainModel.setBottom(getPalaceChild(list, 10));
                break;
            case 7:
                mainModel.setTop(getPalaceChild(list, 3));
                mainModel.setLeft(getPalaceChild(list, 6));
                mainModel.setRight(getPalaceChild(list, 8));
                mainModel.setBottom(getPalaceChild(list, 11));
                break;
            case 8:
                mainModel.setTop(getPalaceChild(list, 4));
                mainModel.setLeft(getPalaceChild(list, 7));
                mainModel.setRight(true);
                mainModel.setBottom(getPalaceChild(list, 12));
                break;
            case 9:
                mainModel.setTop(getPalaceChild(list, 5));
                mainModel.setLeft(true);
                mainModel.setRight(getPalaceChild(list, 10));
                mainModel.setBottom(getPalaceChild(list, 13));
                break;
            case 10:
                mainModel.setTop(getPalaceChild(list, 6));
                mainModel.setLeft(getPalaceChild(list, 9));
                mainModel.setRight(getPalaceChild(list, 11));
                mainModel.setBottom(getPalaceChild(list, 14));
                break;
            case 11:
                mainModel.setTop(getPalaceChild(list, 7));
                mainModel.setLeft(getPalaceChild(list, 10));
                mainModel.setRight(getPalaceChild(list, 12));
                mainModel.setBottom(getPalaceChild(list, 15));
                break;
            case 12:
                mainModel.setTop(getPalaceChild(list, 8));
                mainModel.setLeft(getPalaceChild(list, 11));
                mainModel.setRight(true);
                mainModel.setBottom(getPalaceChild(list, 16));
                break;
            // Cells 13 to 16 form the bottom row, so bottom is forced true.
            case 13:
                mainModel.setTop(getPalaceChild(list, 9));
                mainModel.setLeft(true);
                mainModel.setRight(getPalaceChild(list, 14));
                mainModel.setBottom(true);
                break;
            case 14:
                mainModel.setTop(getPalaceChild(list, 10));
                mainModel.setLeft(getPalaceChild(list, 13));
                mainModel.setRight(getPalaceChild(list, 15));
                mainModel.setBottom(true);
                break;
            case 15:
                mainModel.setTop(getPalaceChild(list, 11));
                mainModel.setLeft(getPalaceChild(list, 14));
                mainModel.setRight(getPalaceChild(list, 16));
                mainModel.setBottom(true);
                break;
            case 16:
                mainModel.setTop(getPalaceChild(list, 12));
                mainModel.setLeft(getPalaceChild(list, 15));
                mainModel.setRight(true);
                mainModel.setBottom(true);
                break;
            // Positions outside 1 to 16 leave mainModel unchanged, as in the 5x5 version.
            default:
                break;
        }
        return false;
    }


    /**
     * Scans the whole list without stopping at the first match and returns true if any entry
     * equals id. Order and duplicates therefore make no difference, and an empty list gives false.
     * Each model fill makes at most four such scans.
     */
    private static boolean getPalaceChild(List<Integer> list, int id) {
        Boolean checkSettings=false;
        for (int check:list){
            if (check==id){
                checkSettings=true;
            }
        }
        return checkSettings;
    }

    // 字母代號轉成格子位置，無法識別時回傳 0
    private static int getNumber(String localId){
        // Only single lower-case letters a to z are recognised, giving 1 to 26. Case matters, so
        // "A" gives 0, as do longer tokens such as "aa".
        int number=0;
        switch (localId){
            case "a":
                // Literals 01 to 07 are octal in Java, but they equal their decimal values 1 to 7.
                number=01;
                break;
            case "b":
                number=02;
                break;
            case "c":
                number=03;
                break;
            case "d":
                number=04;
                break;
            case "e":
                number=05;
                break;
            case "f":
                number=06;
                break;
            case "g":
                number=07;
                break;
            case "h":
                number=8;
                break;
            case "i":
                number=9;
                break;
            case "j":
                number=10;
                break;
            case "k":
                number=11;
                break;
            case "l":
                number=12;
                break;
            case "m":
                number=13;
                break;
            case "n":
                number=14;
                break;
            case "o":
                number=15;
                break;
            case "p":
                number=16;
                break;
            case "q":
                number=17;
                break;
            case "r":
                number=18;
                break;
            case "s":
                number=19;
                break;
            case "t":
                number=20;
                break;
            case "u":
                number=21;
                break;
            case "v":
                number=22;
                break;
            case "w":
                number=23;
                break;
            case "x":
                number=24;
                break;
            case "y":
                number=25;
                break;
            case "z":
                number=26;
                break;
        }
        return number;
    }
}
