/*
 * Builds a nested tree for export. It holds a list of Year entries, each Year holds a YearItem and
 * a list of Month entries, and each Month holds a MonthItem and a list of Days entries. Each Days
 * entry wraps one DaysItem. Getters hand out the live lists, so callers can fill the tree by
 * adding to them instead of calling the setters.
 */
package de.evrania.stundenrechner.rowitem;

import java.util.ArrayList;

public class SendExcelArray
{
    private ArrayList<Year> year = new ArrayList<Year>();
    
    public SendExcelArray()
    {
        
    }


    /**
     * Static nested classes, so entries can be created without an outer SendExcelArray instance.
     */
    public static class Days
    {
        private DaysItem daysItem = new DaysItem();

        public Days()
        {

        }

        public DaysItem getDaysItem() {
            return daysItem;
        }

        public void setDaysItem(DaysItem daysItem) {
            this.daysItem = daysItem;
        }
    }

    public static class Month
    {
        private MonthItem monthItem = new MonthItem();
        private ArrayList<Days> days = new ArrayList<Days>();

        public Month()
        {

        }

        public ArrayList<Days> getDays() {
            return days;
        }

        public MonthItem getMonthItem() {
            return monthItem;
        }

        public void setMonthItem(MonthItem monthItem) {
            this.monthItem = monthItem;
        }

        public void setDays(ArrayList<Days> days) {
            this.days = days;
        }
    }

    public static class Year
    {
        /**
         * Days and Month start with a fresh empty item, but yearItem starts null and stays null
         * until setYearItem runs.
         */
        private YearItem yearItem;
        private ArrayList<Month> month= new ArrayList<Month>();
        public Year()
        {

        }


        public YearItem getYearItem() {
            return yearItem;
        }

        public ArrayList<Month> getMonth() {
            return month;
        }

        public void setYearItem(YearItem yearItem) {
            this.yearItem = yearItem;
        }

        /**
         * Replaces the list reference, so a list obtained earlier from getMonth no longer belongs
         * to this Year.
         */
        public void setMonth(ArrayList<Month> month) {
            this.month = month;
        }
    }


    public void setYear(ArrayList<Year> year) {
        this.year = year;
    }
    public ArrayList<Year> getYear() {
        return year;
    }
}
