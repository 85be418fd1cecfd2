package com.valrorel.sahua.money.Model;

/**
 * Lucky wheel: draws left today and the win chance in percent.
 */
public class LuckyCountEntity {

    private int count;
    /**
     * Primitive ints, so an unset count or chance reads as 0.
     */
    private int chance;

    public int getCount() {
        return count;
    }

    public int getChance() {
        return chance;
    }
}
