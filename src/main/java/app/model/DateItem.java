/*
 * Holds one date as four strings, a day, a month, a separate month number and a year, set once by
 * the constructor and read back through getters with no parsing or checks.
 */
package app.model;

public class DateItem {
    String day;
    String month;
    String monthNumber;
    String year;

    public DateItem(String day,String month,String monthNumber,String year){
        this.day = day;
        this.month = month;
        this.monthNumber = monthNumber;
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getMonthNumber() {
        return monthNumber;
    }

    public String getYear() {
        return year;
    }
}
