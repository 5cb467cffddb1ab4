/*
 * Draws a scrollable month table for the Gregorian month held in today, one row per day showing
 * the weekday, the day number and the matching Hijri day and month, with the Hijri months and
 * years that the month spans in the header. loadMonth fills the events strings and the titles.
 * paint splits those strings back into columns and colours each row by its event code. keyPressed
 * and commandAction move the selection window (firstRow, selectedRow) or change month, then
 * repaint. Navigation changes today in place and reloads it, and paint trims the selection to the
 * new month's length. Selecting a row opens a form whose text showEvent looks up from the row's
 * Hijri day and short month name.
 */
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDletStateChangeException;


public final class IslamicCalendarCanvas
        extends Canvas
        implements CommandListener
{
        private Font    titleFont;
        private Font    headerFont;
        /**
         * Both fonts are the same small bold system font; titleHeight + headerHeight - 2 gives the
         * height of the coloured header band above the table.
         */
        private int     titleHeight;
        private int     headerHeight;
        private int     canvasWidth;
        private int     canvasHeight;
        /**
         * Y coordinate of the next table row; paint resets it to just below the header band and
         * advances it by rowHeight for each row.
         */
        private int     rowY           = 0;
        private int     scrollTop        = 0;
        /**
         * Each row is one small-font line plus 2 pixels.
         */
        private int     rowHeight;
        /**
         * Number of rows that fit under the header; paint lowers it to dayCount when the month has
         * fewer days than fit, and the paging keys use it as the page length.
         */
        private int     visibleRows;
        /**
         * Days in the loaded month, set by loadMonth; it is also the number of filled entries in
         * events.
         */
        private int     dayCount         = 0;
        /**
         * Index in events of the top visible row.
         */
        private int     firstRow         = 0;
        /**
         * Index in events of the highlighted row, which is the day number minus one; scrollUp and
         * scrollDown keep it within firstRow to firstRow + visibleRows - 1.
         */
        private int     selectedRow      = 0;
        /**
         * rowIndex and counter are loop indices kept as fields; counter is shared by loadMonth and
         * the paging loops in keyPressed, which works because scrollUp and scrollDown never call
         * loadMonth.
         */
        private int     rowIndex;
        private int     counter;
        /**
         * The weekday column fits "MON" and the date column fits two digits, each with 5 pixels of
         * padding; the Hijri column takes the rest of the screen width.
         */
        private int     dayColWidth;
        private int     dateColWidth;
        private int     eventColWidth;
        /**
         * Positions of the three ';' separators in the row being painted.
         */
        private int     thirdSeparator;
        private int     firstSeparator;
        private int     secondSeparator;
        /**
         * Index (0 to 6) of the month's first Sunday; paint draws a row's weekday in red when
         * rowIndex % 7 equals it. For a month starting on Wednesday it is 4, so rows 4, 11, 18 and
         * 25 match.
         */
        private int     firstSundayIndex;

        /**
         * Event code parsed from the last field of a row: 0 for no listed day, 1 mourning, 2
         * celebration, 3 other, as assigned in loadMonth.
         */
        private int     eventType;
        private Calendar     calendar;
        /**
         * Conversion engine; loadMonth passes it Gregorian dates and reads back Hijri dates.
         */
        private IslamicCalendar engine = new IslamicCalendar();
        /**
         * After navigation this holds the displayed Gregorian month, not the current date; the
         * month and year keys change it in place and resetToToday replaces it.
         */
        private CalendarDate    today = new CalendarDate();
        /**
         * Hijri date last returned by the engine; after loadMonth it holds the Hijri date of the
         * month's last day.
         */
        private CalendarDate    displayDate = new CalendarDate();
        private Display         display;
        private CalendarMidlet  myMIDlet;
        private Form            form;
        /**
         * commandAction matches commands by label, so renaming a label requires changing the
         * matching string there as well.
         */
        private static Command exitCommand     = new Command("Exit", Command.EXIT, 1);
        private static Command viewCommand     = new Command("View", Command.SCREEN, 1);
        private static Command goTodayCommand = new Command("Go Today",Command.SCREEN, 1);
        private static Command helpCommand     = new Command("Help", Command.SCREEN, 1);
        private static Command aboutCommand     = new Command("About", Command.SCREEN, 1);
        private static Command backCommand         = new Command("Back", Command.CANCEL, 1);
        // one row per day: "weekday;day;hijriDay-hijriMonth;eventType"
        private String[]        events = new String[32];
        /**
         * Scratch array holding the first three row fields while paint draws one row.
         */
        private String[]        rowParts    = new String[3];
        /**
         * Hijri short month of the first day, extended by loadMonth to a range such as "Rjb-Shbn".
         */
        private String          monthTitle;

        /**
         * Hijri year of the first day, extended to a range such as "1445-1446" when the month
         * crosses a Hijri year.
         */
        private String          yearTitle;
        /**
         * Calendar.DAY_OF_WEEK value (1 Sunday to 7 Saturday) of the day being filled; loadMonth
         * advances it once per day.
         */
        private int             firstWeekday;
        
        /**
         * Index 0 is empty so that Calendar.DAY_OF_WEEK values, which start at SUNDAY = 1, index
         * the array directly.
         */
        private String[]        weekdayNames =
        {
                "", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
        };
        
        /**
         * Index 0 is a placeholder so that month numbers 1 to 12 index the array directly.
         */
        private String[] gregMonthNames =
        {
                " ", "January", "February", "March",
                "April", "May", "Jun", 
                "July", "August", "September",
                "October", "November", "December"
        };
        
        /**
         * Full Hijri month names, used by showEvent for the form caption.
         */
        private String[] islamicMonthNames =
        {
                " ", "Muharram", "Safar", "Rabil'al Awwal", "Rabil'al Athani",
                "Jamaada'al Ula", "Jamaada'al Athani", "Rajab", "Sha'ban", 
                "Ramadhan", "Shawaal", "Dhu l Qa'dah", "Dhu al Hajjah"
        };
        private String gregorianShortMonths[] = {
                              " ", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
                              "Aug", "Sep", "Oct", "Nov", "Dec"
                              

        };
        /**
         * These short names are written into the row strings and compared literally in showEvent,
         * so changing one requires the matching showEvent branch to change too; none may contain
         * '-' or ';', which delimit the row fields.
         */
        private String islamicShortMonths[] = {
                            " ", "Muh", "Saf", "Rabi 1", "Rabi 2", "Jama 1", "Jama 2",
                            "Rjb", "Shbn", "Rmzn", "Shvl", "Zlqd", "Zlhj"
                            
        };
        /**
         * Layout metrics must be computed before resetToToday, which uses visibleRows to place the
         * window around today's row. Example: a 320-pixel-high screen with 14-pixel fonts gives a
         * band of 26 and a rowHeight of 16, so visibleRows = (320 - 26) / 16 = 18.
         */
        public IslamicCalendarCanvas(CalendarMidlet midlet, Display display)
        {

                this.display = display;
                canvasWidth = getWidth();
                canvasHeight = getHeight();
                titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                headerFont    = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                titleHeight   = titleFont.getHeight();
                headerHeight  = headerFont.getHeight();
                rowHeight     = titleFont.getHeight() + 2;
                visibleRows   = (canvasHeight - (titleHeight + headerHeight - 2)) / rowHeight;
                dayColWidth   = headerFont.stringWidth("MON") + 5;
                dateColWidth  = headerFont.stringWidth("99")  + 5;
                eventColWidth = canvasWidth - (dayColWidth  +  dateColWidth);
                resetToToday();
                addCommand(exitCommand);
                addCommand(viewCommand);
                addCommand(goTodayCommand);
                addCommand(helpCommand);
                addCommand(aboutCommand);
                setCommandListener(this);

                myMIDlet = midlet;
        }
        protected final void paint(Graphics g)
         {
         // Clears the whole canvas to white, then fills the header band, whose height equals the
         // rowY where the table starts.
         g.setGrayScale(255);
         g.fillRect(0, 0, canvasWidth, canvasHeight);
         g.setGrayScale(0);
         g.setColor(0x33CC);
         g.fillRect(0, 0, canvasWidth, titleHeight + headerHeight - 2);
         g.setColor(0xFFCC33);
         g.setFont(headerFont);
         g.drawString("<<", 1, 1, Graphics.TOP | Graphics.LEFT);

         g.drawString(">>", canvasWidth, 0, Graphics.TOP | Graphics.RIGHT);
         // The centred header text is today's Gregorian month and year, that is the displayed
         // month.
         g.drawString(gregorianShortMonths[today.month] +" "+ today.year, canvasWidth/2, 0, Graphics.TOP | Graphics.HCENTER);
         g.setFont(titleFont);
         g.setColor(0x66FFFF);
         // Second header line: the Hijri month range on the left and the Hijri year or year range
         // on the right.
         g.drawString(monthTitle, 0, headerHeight - 1, Graphics.TOP | Graphics.LEFT);
         g.drawString(yearTitle, canvasWidth, headerHeight - 1,Graphics.TOP | Graphics.RIGHT);
         rowY = titleHeight + headerHeight - 2;
         // A month with fewer days than fit shows only dayCount rows; otherwise the full-screen
         // count is recomputed, because an earlier call may have lowered it.
         if(dayCount < visibleRows)
         {
         visibleRows = dayCount;
         } else
         {
         visibleRows = (canvasHeight - (titleHeight + headerHeight - 2)) / rowHeight;
         }
         // After a move to a shorter month the old selection can lie past the last day; stepping
         // selectedRow and firstRow back together keeps the highlight at the same screen position.
         // Example: with day 31 selected, moving to a 30-day month gives selectedRow 29.
         while(selectedRow > dayCount - 1)
         {
         selectedRow--;
         firstRow--;
         }
            

         // Draws rows firstRow through firstRow + visibleRows - 1.
         for(rowIndex = firstRow; rowIndex < firstRow +visibleRows; rowIndex++)
         {
         // Splits a row string such as "Wed;1;5-Rjb;0" into "Wed", "1", "5-Rjb" and event code 0.
         firstSeparator = events[rowIndex].indexOf(";");
         secondSeparator = events[rowIndex].indexOf(";", firstSeparator + 1);
         thirdSeparator = events[rowIndex].indexOf(";", secondSeparator + 1);
         rowParts[0] = events[rowIndex].substring(0, firstSeparator);
         rowParts[1] = events[rowIndex].substring(firstSeparator + 1, secondSeparator);
         rowParts[2] = events[rowIndex].substring(secondSeparator + 1, thirdSeparator);
         eventType = Integer.parseInt(events[rowIndex].substring(thirdSeparator + 1));
         // The selected row gets a cyan fill inside its border.
         if(selectedRow == rowIndex)
         {
         g.setColor(0, 250, 250);
         g.fillRect(1, rowY + 1, canvasWidth - 1, rowHeight - 1);
         }
         // Grey cell border and the two column dividers.
         g.setGrayScale(200);
         g.drawRect(0, rowY, canvasWidth, rowHeight);
         g.drawLine(dayColWidth, rowY, dayColWidth, rowY + rowHeight);
         g.drawLine(dayColWidth + dateColWidth, rowY, dayColWidth + dateColWidth, rowY + rowHeight);
         g.setGrayScale(0);
         // Text colour by event code: 0 purple, 1 black, 2 red, 3 green.
         if(eventType == 0)
         g.setColor(0x550080);
         else
         if(eventType == 1)
         g.setColor(0);
         else
         if(eventType == 2)
         g.setColor(0xff0000);
         else
         if(eventType == 3)
         g.setColor(0xff00);
         // On days with no event, Sunday labels are drawn in red and purple is then restored for
         // the other columns; on event days the event colour is kept.
         if(rowIndex % 7 - firstSundayIndex == 0 && eventType == 0)
         {
         g.setColor(0xff0000);
         g.drawString(rowParts[0], dayColWidth / 2, rowY + 4, Graphics.TOP | Graphics.HCENTER);
         g.setColor(0x550080);
         } else
         {
         g.drawString(rowParts[0], dayColWidth / 2, rowY + 4, Graphics.TOP | Graphics.HCENTER);
         }
         // Each column's text is centred on that column's midpoint.
         g.drawString(rowParts[1], dateColWidth / 2 + dayColWidth, rowY + 4, Graphics.TOP | Graphics.HCENTER);
         g.drawString(rowParts[2], eventColWidth / 2 + dayColWidth + dateColWidth, rowY + 4, Graphics.TOP | Graphics.HCENTER);
         rowY += rowHeight;
         }
        }
        /**
         * Fills events and the Hijri titles for the Gregorian month of calendarDate. It sets
         * calendarDate.day to each day in turn, so the caller's object ends with day equal to the
         * last day of the month.
         */
        private void loadMonth(CalendarDate calendarDate)
        {
        calendarDate.day = 1;
        int Month = calendarDate.month;
        int Year   = calendarDate.year;
        int daysInMonth = 0;
        // Days in the month, using the Gregorian leap rule (divisible by 4 and not by 100 unless
        // also by 400), so 2000 gives 29 and 1900 gives 28; a month outside 1 to 12 leaves
        // daysInMonth at 0.
        switch(Month)
        {
        
        default:
                break;

        case 2: // '\002'
                if(Year % 4 == 0 && (Year % 100 != 0 || Year % 400 == 0))
                        daysInMonth = 29;
                else            daysInMonth = 28;
                break;

        case 1: // '\001'
        case 3: // '\003'
        case 5: // '\005'
        case 7: // '\007'
        case 8: // '\b'
        case 10: // '\n'
        case 12: // '\f'
                daysInMonth = 31;
                break;

        case 4: // '\004'
        case 6: // '\006'
        case 9: // '\t'
        case 11: // '\013'
                daysInMonth = 30;
                break;
        }
        
        dayCount = daysInMonth;
        calendar.set(Calendar.YEAR, calendarDate.year);
        // Calendar.MONTH is zero-based, hence month - 1; DAY_OF_WEEK of the first of the month
        // gives the starting weekday.
        calendar.set(Calendar.MONTH, calendarDate.month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        // -1 means no Sunday has been seen yet; the first Sunday always falls within the first
        // seven days.
        firstSundayIndex = -1;
        engine.toJulianDay(calendarDate);
        // The first day's Hijri month and year start the titles.
        displayDate = engine.toIslamicDate(calendarDate);
        monthTitle = islamicShortMonths[displayDate.month];
        yearTitle = String.valueOf(displayDate.year);
        // For each day, the Hijri date selects an event code from fixed lists of Hijri days: 1
        // mourning, 2 celebration, 3 other.
        for(counter = 0; counter < dayCount; counter++)
        {
        calendarDate.day = counter + 1;
        displayDate = engine.toIslamicDate(calendarDate);
        boolean mourning =( (displayDate.month ==1 && (displayDate.day == 2 || displayDate.day == 10 || displayDate.day == 12 || displayDate.day == 20
        || displayDate.day == 25 || displayDate.day == 27 || displayDate.day == 30))
        ||(displayDate.month ==2 && (displayDate.day == 10 || displayDate.day == 17 || displayDate.day == 20  || displayDate.day == 28))
        || (displayDate.month == 3 && (displayDate.day == 5 || displayDate.day == 8))
        || (displayDate.month == 5 && (displayDate.day == 14))
        || (displayDate.month == 6 && (displayDate.day == 3 || displayDate.day == 10 ||displayDate.day == 26 ))
        || (displayDate.month == 7 && (displayDate.day ==15 || displayDate.day == 25 || displayDate.day == 28 || displayDate.day == 26))
        || (displayDate.month == 9 && (displayDate.day == 10 || displayDate.day ==19 || displayDate.day == 21 ))
        || (displayDate.month == 10 && (displayDate.day == 8 || displayDate.day == 10))
        || (displayDate.month == 11 && (displayDate.day == 29))
        || (displayDate.month == 12 && (displayDate.day == 5 || displayDate.day == 7 || displayDate.day == 8 
        || displayDate.day == 9 || displayDate.day == 16 || displayDate.day == 23)));

        boolean celebration = (displayDate.month==2 && (displayDate.day == 7) 
        || displayDate.month == 3 && (displayDate.day == 9 || displayDate.day == 17 || displayDate.day == 18) 
        || (displayDate.month == 4 && (displayDate.day == 8))
        || (displayDate.month == 5 && (displayDate.day == 15)) 
        || (displayDate.month == 6  && (displayDate.day == 20)) 
        || (displayDate.month == 7 && ( displayDate.day == 1 || displayDate.day == 7 || displayDate.day == 10 ||displayDate.day == 13 || displayDate.day ==20 ||displayDate.day ==24 || displayDate.day ==27)) 
        ||(displayDate.month == 8 && (displayDate.day == 1 || displayDate.day ==3 || displayDate.day == 5 || displayDate.day == 7 || displayDate.day ==11 || displayDate.day == 14 || displayDate.day == 15))
        || (displayDate.month == 9 && (displayDate.day == 15))
        || (displayDate.month == 10 && (displayDate.day == 1 || displayDate.day == 29))
        ||(displayDate.month ==11 && (displayDate.day == 1 || displayDate.day ==11 || displayDate.day ==25))
        || (displayDate.month == 12 && (displayDate.day == 1 || displayDate.day ==3 || displayDate.day == 10 || displayDate.day ==15 || displayDate.day ==18 || displayDate.day ==24))); 

        boolean otherEvent = ((displayDate.month == 9 && (displayDate.day == 6 || displayDate.day == 12 || displayDate.day == 17 
        || displayDate.day == 18 || displayDate.day == 23)
        ) || (displayDate.month == 10 && (displayDate.day == 17)) 
        || (displayDate.month == 8 && ( displayDate.day == 2))  
        || (displayDate.month == 7 && ( displayDate.day == 22)) );

        // Later flags override earlier ones, so a day found in more than one list would get other
        // over celebration, and celebration over mourning.
        int eventCode = 0;
        
         if (mourning)   eventCode = 1; 
         if (celebration)  eventCode = 2; 
         if (otherEvent) eventCode =3;
         // Row format is weekday;Gregorian day;Hijri day-Hijri short month;code, for example
         // "Fri;3;17-Rmzn;3", because Hijri 17 of month 9 is in the other-event list.
         events[counter] = weekdayNames[firstWeekday] + ";" + String.valueOf(counter+1) + ";" + String.valueOf(displayDate.day) +"-"+ islamicShortMonths[displayDate.month] + ";" + String.valueOf(eventCode);
        

        // The == test holds because both sides are the same interned string literal from
        // weekdayNames.
        if(firstSundayIndex == -1 && weekdayNames[firstWeekday] == "Sun")
        firstSundayIndex = counter;
        // Advances the weekday, wrapping Saturday (7) back to Sunday (1).
        if(firstWeekday == Calendar.SATURDAY)
        firstWeekday = Calendar.SUNDAY;
        else
        firstWeekday++;
        }
        // Appends the last day's Hijri month; the year gets a second part only when the last day's
        // Hijri year differs from the first day's.
        monthTitle = monthTitle +"-"+ islamicShortMonths[displayDate.month];
        if(displayDate.year!=Integer.parseInt(yearTitle))
        {
         yearTitle = yearTitle +"-"+ String.valueOf(displayDate.year);
        }
     
        
        }


        /**
         * Reloads the current date and, when its row would not fit on the first page, puts that
         * row at the bottom of the window. Example: visibleRows 18 and day 25 give selectedRow 24
         * and firstRow 7, showing rows 7 to 24.
         */
        private void resetToToday()
        {
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
        today = new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), true);
        selectedRow = today.day - 1;
        if(visibleRows - 1 < selectedRow)
        firstRow = selectedRow - visibleRows + 1;
        else
        firstRow = 0;
        loadMonth(today);
        }



        /**
         * Keys 4 and 6 change the year, 2 and 8 page the table up and down, 5 or fire opens the
         * selected day, and the arrow keys scroll one row or change month; every key ends in a
         * repaint.
         */
        protected final void keyPressed(int i)
        {
        // Prints each raw key code to standard output.
        System.out.println(i);
        switch(i)
        {
        // Changes the year but keeps the month and the selection; paint trims the selection if the
        // new month is shorter, as February is in a non-leap year.
        case KEY_NUM4:
        today.setYear(today.year - 1);
        today.day = 1;
        loadMonth(today);
        break;

        case KEY_NUM6:
        today.setYear(today.year + 1);
        today.day = 1;
        loadMonth(today);
        break;

        case KEY_NUM2:
        // From the month's first row, paging up moves to the previous month's last page with its
        // last day selected, and the loop below then moves the selection up visibleRows - 1 rows.
        // Example: 31 days and 18 visible rows give firstRow 13 and selectedRow 30, and after 17
        // steps selectedRow is 13.
        if(firstRow == 0 && selectedRow == 0)
        {
        previousMonth();
        firstRow = dayCount - visibleRows;
        selectedRow = dayCount - 1;
        }

        for(counter = 1; counter < visibleRows; counter++)
        scrollUp();

        break;

        case KEY_NUM8:
        // From the last day, paging down starts the next month at its first row; the loop then
        // moves the selection down visibleRows - 1 rows, for example from 0 to 17 with 18 visible
        // rows.
        if(selectedRow == dayCount - 1)
        {
        nextMonth();
        firstRow = 0;
        selectedRow = 0;
        }

        for(counter = 1; counter < visibleRows; counter++)
        scrollDown();

        break;

        // No break follows, so control continues into the default branch and the key code also
        // goes through getGameAction.
        case KEY_NUM5:
        showEvent(events[selectedRow]);
        
        default:
        switch(getGameAction(i))
        {
        case FIRE:
        showEvent(events[selectedRow]);
        break;

        case UP:
        // From the month's first row this moves to the previous month with selectedRow one past
        // the last day, so the single scrollUp below lands on the last day.
        if(firstRow == 0 && selectedRow == 0)
        {
        previousMonth();
        firstRow = dayCount - visibleRows;
        selectedRow = dayCount;
        }
        scrollUp();
        break;

        // LEFT and RIGHT change month but keep selectedRow and firstRow; paint trims them when the
        // new month is shorter.
        case RIGHT:
        nextMonth();
        break;

        case LEFT:
        previousMonth();
        break;

        case DOWN:
        if(selectedRow == dayCount - 1)
        {
        nextMonth();
        firstRow = 0;
        // selectedRow is set to -1 so that the scrollDown below lands on day 1 of the next month.
        selectedRow = -1;
        }
        scrollDown();
        break;

        default:
        break;
        }
        break;
        }
        repaint();
        }



        /**
         * Steps today back one month, wrapping January to December of the previous year, and
         * reloads the table.
         */
        private void previousMonth()
        {
        if(today.month == 1)
        {
        today.setYear(today.year - 1);
        today.month = 12;
        } else
        {
        today.month = today.month - 1;
        }
        today.day = 1;
        loadMonth(today);
        }



        /**
         * Steps today forward one month, wrapping December to January of the next year, and
         * reloads the table.
         */
        private void nextMonth()
        {
        if(today.month == 12)
        {
        today.setYear(today.year + 1);
        today.month = 1;
        } else
        {
        today.month = today.month + 1;
        }
        today.day = 1;
        loadMonth(today);
        }



        /**
         * Moves the selection up one row, stopping at day 1, and scrolls the window when the
         * selection passes above firstRow.
         */
        private void scrollUp()
        {
        if(selectedRow >= firstRow && selectedRow > 0)
        {
        selectedRow--;
        if(selectedRow < firstRow)
        firstRow--;
        }
        }



        /**
         * Moves the selection down one row, stopping at the last day, and scrolls the window by
         * one when the selection passes the last visible row. Example: firstRow 0, 18 visible rows
         * and selectedRow 17 give selectedRow 18 and firstRow 1.
         */
        private void scrollDown()
        {
        if(selectedRow < firstRow + visibleRows && selectedRow < dayCount - 1)
        {
        selectedRow++;
        if(selectedRow > (firstRow + visibleRows) - 1)
        firstRow++;
        }
        }



        /**
         * Dispatches on the command label rather than the Command object, so any command with one
         * of these labels takes the same action; a label with no match does nothing.
         */
        public final void commandAction(Command c, Displayable d)
        {
        String label = c.getLabel();
        if(label.equals("Exit"))
        {
        try
        {
        // A MIDletStateChangeException from destroyApp is ignored, and the canvas stays current.
        myMIDlet.destroyApp(true);
        }
        catch(MIDletStateChangeException ex) { }
        }else
        if(label.equals("Go Today"))
        {

        resetToToday();
        repaint();
        } else
        if(label.equals("Help"))
        {
        StringItem help2;
        StringItem help1;
        // This local form shadows the field; the Back command on it returns to the canvas through
        // this same listener.
        Form form = new Form("Help");
        // If the logo cannot be loaded, the help form is still shown with its text only.
        try{
                  form.append(new ImageItem(null, Image.createImage("/img/AlviCalendar.png"),
                             ImageItem.LAYOUT_CENTER, "YA ALI"));
               }catch(IOException ie){}
                  catch(IllegalArgumentException iae){}
        help1    = new StringItem("TO SCROLL TABLE ", "use UP & DOWN arrow keys, 2 & 8 num keys");
        help2 = new StringItem("TO CHANGE MONTH,YEAR ", "use LEFT & RIGHT arrow keys, 4 & 6 num Keys");
        form.append(help1);
        form.append(help2);
        form.addCommand(backCommand);
        form.setCommandListener(this);
        display.setCurrent(form);
        } else
        if(label.equals("About"))
        {
        String txt = "Application uses mathematical Calculations and not follow Crecent Visibility,\n \n \n We dedicate this software to the Most Noble Messenger Muhammad and to the people of his household, the Ahlul Bayt, salutations and peace be upon them all.";
        // The About alert is shown only when the logo loads; on IOException nothing is displayed.
        try
        {
        Image img = Image.createImage("/img/AlviCalendar.png");
        Alert alert = new Alert("About", txt, img, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER) ;
        display.setCurrent(alert);
        }
        catch(IOException ie)
        {
        }
        } else
        if(label.equals("Back") || label.equals("Ok"))
        {
        // Back, or a command labelled Ok, returns from any form to this canvas.
        display.setCurrent(this);
        repaint();
        } else
        if(label.equals("View"))
        showEvent(events[selectedRow]);
        }



/**
 * Opens a form for one row string that names its Hijri date and the event text for that day. The
 * first '-' separates the Hijri day from the short month, and the ';' on each side bounds them.
 * Example: "Wed;1;5-Rjb;0" gives dayNumber 5 and monthString "Rjb", so the caption is "5-Rajab"
 * and the message is empty because day 5 has no entry.
 */
private void showEvent(String rowsEvent)
{
String caption ="";
String message = "";
int start = rowsEvent.indexOf("-");
int firstDelim = rowsEvent.lastIndexOf(';', start);
int secondDelim = rowsEvent.indexOf(";", start + 1);
int dayNumber = Integer.parseInt(rowsEvent.substring(firstDelim + 1, start));
String monthString =rowsEvent.substring(start + 1, secondDelim);
// Each branch matches one islamicShortMonths entry, takes the caption from the full month name and
// picks the day's text; days without an entry get an empty message, and a month string that
// matches no branch leaves both caption and message empty.
if(monthString.equals("Muh"))
{
caption = String.valueOf(dayNumber) + "-" + islamicMonthNames[1];
switch(dayNumber)
{
case 2: // '\002'
case 10: // '\n'
message = "Ashoora-e-Muharram/Martyrdom: Imam Hussain (AS)";
break;

case 12: // '\f'
message = "Soyem Shuhada-e-Karbala (AS)";
break;

case 20: // '\024'
message = "10th Day of Martyrdom";
break;

case 25: // '\031'
message = "Martyrdom: Imam Zain-ul-Abideen (AS)";
break;

case 27: // '\033'
message = "Martyrdom: Hazrat Mesam-e-Tammar (RA)";
break;

case 30: // '\036'
message = "20th Day of Martyrdom";
break;

default:
message = "";
break;
}
} else
if(monthString.equals("Saf"))
{
caption = String.valueOf(dayNumber) + "-" + islamicMonthNames[2];
switch(dayNumber)
{
case 7: // '\007'
message = "Wiladat: Imam Moosa Kazim (AS)";
break;

case 10: // '\n'
message = "30th Day of Martyrdom";
break;

case 17: // '\021'
message = "Martyrdom of H.Imam Ali Reza(AS)";
break;

case 20: // '\024'
message = "Chehloom of H.Imam Husain(AS)";
break;

case 28: // '\034'
message = "Wafat: Hazrat Mohammad Mustafa (SAWW) /Martyrdom: Imam Hasan (AS)";
break;

default:
message = "";
break;
}
} else
if(monthString.equals("Rabi 1"))
{
caption = String.valueOf(dayNumber) + "-" + islamicMonthNames[3];
switch(dayNumber)
{
case 5: // '\005'
message = "Wafat: Masooma-e-Qum (SA)";
break;

case 8: // '\b'
message = "Martyrdom: Imam Hasan Askari (AS)";
break;

case 9: // '\t'
message = "Eid-e-Zehra (SA)";
break;

case 17: // '\021'
message = "Wiladat: Imam Ja'far-us-Sadiq (AS)";
break;

case 18: // '\022'
message = "Wiladat: Bibi Umme Kulsoom binte Ali (SA)";
break;

default:
message = "";
break;
}
} else
if(monthString.equals("Rabi 2"))
{
caption = String.valueOf(dayNumber) + "-" + islamicMonthNames[4];
switch(dayNumber)
{
case 8: // '\b'
message = "Wiladat: Imam Hasan Askari (AS)";
break;

default:
message = "";
break;
}
} else
if(monthString.equals("Jama 1"))
{
caption = String.valueOf(dayNumber) + "-" + islamicMonthNames[5];
switch(dayNumber)
{
case 14: // '\016'
message = "Martyrdom: Bibi Sayedda Fatima Zehra (SA)";
break;

case 15: // '\017'
message = "Wiladat: Imam Zainul Aabedeen (AS)";
break;

default:
message = "";
break;
}
} else
if(monthString.equals("Jama 2"))
{
caption = String.valueOf(dayNumber) + "-" + islamicMonthNames[6];
switch(dayNumber)
{
case 3: // '\003'
message = "Martyrdom: Bibi Sayedda Fatima Zehra (SA)";
break;

case 10: // '\n'
message = "Battle of Mu'ta & Martyrdom of Jaafar alTayyar, yr 8 AH.";
break;

case 20: // '\024'
message = "Wiladat: Shehzadi Bibi Sayyedda Fatima Zehra (SA)";
break;

case 26: // '\032'
message = "Martyrdom: Imam Ali Naqi (AS)";
break;

default:
message = "";
break;
}
} else
if(monthString.equals("Rjb"))
{
caption = String.valueOf(dayNumber) + "-" + islamicMonthNames[7];
switch(dayNumber)
{
case 1: // '\001'
message = "Wiladat: Imam Mohammad Baqir (AS)";
break;

case 7: // '\007'
message = "Wiladat: H. Abbas (AS)";
break;

case 10: // '\n'
message = "Wiladat: Imam Mohammad Taqi (AS)";
break;

case 13: // '\r'
message = "Wiladat: Imam Ali Ibne Abu Talib (AS)";
break;

case 15: // '\017'
message = "Martyrdom: Imam Jafar-us-Sadiq (AS)";
break;

case 20: // '\024'
message = "Wiladat: J. Sakina bintul Hussain(AS)";
break;

case 22: // '\026'
message = "Nazr-e-Imam Jafar-us-Sadiq (AS)";
break;

case 24: // '\030'
message = "Wiladat: Hazrat Ali Asghar Ibne Hussain (AS)";
break;

case 25: // '\031'
message = "Martyrdom: Imam Moosa Kazim (AS)";
break;

case 26: // '\032'
message = "Wafat: Hazrat Abu Talib (AS)";
break;

case 27: // '\033'
message = "Yaum-e-Be'asat / Eid-e-Me'araj";
break;

case 28: // '\034'
message = "Imam Hussain (AS) left Madina";
break;

default:
message = "";
break;
}
} else
if(monthString.equals("Shbn"))
{
caption = String.valueOf(dayNumber) + "-" + islamicMonthNames[8];
switch(dayNumber)
{
case 1: // '\001'
message = "Wiladat: BiBi Zainab S.A.";
break;

case 2: // '\002'
message = "Fasting in Ramzan was made compulsory";
break;

case 3: // '\003'
message = "Wiladat: Imam Hussain (AS)";
break;

case 5: // '\005'
message = "Wiladat: Imam Zain-ul-Abideen (AS)";
break;

case 7: // '\007'
message = "Wiladat: Hazrat Qasim Ibne Hasan (AS)";
break;

case 11: // '\013'
message = "Wiladat: Hazrat Ali Akbar Ibne Hussain (AS)";
break;

case 14: // '\016'
message = "Shab-e-Bara'at";
break;

case 15: // '\017'
message = "Wiladat: Imam Mehdi Aakhir-uz-Zaman (AS)";
break;

default:
message = "";
break;
}
} else
if(monthString.equals("Rmzn"))
{
caption = String.valueOf(dayNumber) + "-" + islamicMonthNames[9];
switch(dayNumber)
{
case 6: // '\006'
message = "Torah was revealed";
break;

case 10: // '\n'
message = "Wafat: Hazrat Khadija (SA)";
break;

case 12: // '\f'
message = "Bible was revealed";
break;

case 15: // '\017'
message = "Wiladat: Imam Hasan (AS)";
break;

case 17: // '\021'
message = "Battle of Badr was fought";
break;

case 18: // '\022'
message = "Zabur was revealed";
break;

case 19: // '\023'
message = "Subhe Zarbat: Imam Ali Ibne Abi Talib (AS)";
break;

case 21: // '\025'
message = "Martyrdom: Imam Ali Ibne Abi Talib (AS)";
break;

case 23: // '\027'
message = "Shab-e-Qadr: Quran was revealed";
break;

default:
message = "";
break;
}
} else
if(monthString.equals("Shvl"))
{
caption = String.valueOf(dayNumber) + "-" + islamicMonthNames[10];
switch(dayNumber)
{
case 1: // '\001'
message = "Eid-Ul-Fitr";
break;

case 8: // '\b'
message = "Mourning: Jannat-ul-Baqee demolished by Aal-e-Saud (Aal-e-Yazeed)(L.A.)";
break;

case 10: // '\n'
message = "Ghaibat Kubra (Imam Aakhir-uz-Zaman AS) began";
break;

case 17: // '\021'
message = "Battle of Uhud was fought";
break;

case 29: // '\035'
message = "Wiladat: J.Abu Talib (AS)";
break;

default:
message = "";
break;
}
} else
if(monthString.equals("Zlqd"))
{
caption = String.valueOf(dayNumber) + "-" + islamicMonthNames[11];
switch(dayNumber)
{
case 1: // '\001'
message = "Wiladat: Masooma-e-Qum (SA)";
break;

case 11: // '\013'
message = "Wiladat: Imam Ali Raza (AS)";
break;

case 25: // '\031'
message = "Wiladat: Hazrat Ibrahim (AS) and Hazrat Eesaa (AS)";
break;

case 29: // '\035'
message = "Martyrdom: Imam Mohammad Taqi (AS)";
break;

default:
message = "";
break;
}
} else
if(monthString.equals("Zlhj"))
{
caption = String.valueOf(dayNumber) + "-" + islamicMonthNames[12];
switch(dayNumber)
{
case 1: // '\001'
message = "Wedding: Imam Ali (AS) and Bibi Fatima Zehra (SA)";
break;

case 3: // '\003'
message = "Allah accepted Hazrat Adam's (AS) dua";
break;

case 5: // '\005'
message = "Wafat: Hazrat Abu Zur Ghaffari (RA)";
break;

case 7: // '\007'
message = "Martyrdom: Imam Mohammad Baqir (AS)";
break;

case 8: // '\b'
message = "Imam Hussain (AS) left Makkah towards Karbala";
break;

case 9: // '\t'
message = "Martyrdom: Hazrat Muslim Ibne Aqeel (AS) / Yaum-e-Arafat";
break;

case 10: // '\n'
message = "Eid-ul-Azha";
break;

case 15: // '\017'
message = "Wiladat: Imam Ali-an-Naqi (AS)";
break;

case 16: // '\020'
message = "Wafat: BiBi Zainab (SA)";
break;

case 18: // '\022'
message = "Eid-e-Ghadir";
break;

case 23: // '\027'
message = "Martyrdom of S/o J.Muslim(AS)";
break;

case 24: // '\030'
message = "Eid-e-Mubahila";
break;

default:
message = "";
break;
}
}
// The form field holds the last event form shown; its Back command returns to the canvas through
// commandAction.
form = new Form(caption);
form.append(message);
form.addCommand(backCommand);
form.setCommandListener(this);
display.setCurrent(form);
}
}
