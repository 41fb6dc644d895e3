/*
 * Formats a Date into a string by replacing the tokens YYYY, YY, MM, DD, JJJ (day of year), HH,
 * MI, SS and AP in a mask, and parses a string back into a Date by reading each token's characters
 * at the same positions the token holds in the mask. Both directions go through one Calendar held
 * by the instance, which is non-lenient and is reassigned or cleared on every call.
 * fValidateDelims checks that the characters outside recognised tokens match the mask literally,
 * which the parsers themselves never check.
 */
package com.selmedor.xl.client.util;

import com.selmedor.xl.dataobj.util.tcStringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Util;

public class tcDateMask
{
  private Calendar ioCalendar;
  private PatternMatcher ioMatcher;
  private PatternCompiler ioCompiler;
  /**
   * Tokens whose positions fValidateDelims treats as data rather than delimiters; AP is handled
   * separately there because its content is checked.
   */
  private String[] iasSupportedNumberMasks = { "YYYY", "YY", "MM", "DD", "JJJ", "HH", "MI", "SS" };

  /**
   * Leniency is turned off so that getDate and getDateR reject out-of-range fields, such as month
   * 13, instead of rolling them over.
   */
  public tcDateMask()
  {
    this.ioCalendar = Calendar.getInstance();
    this.ioCalendar.setLenient(false);

    this.ioMatcher = new Perl5Matcher();
    this.ioCompiler = new Perl5Compiler();
  }

  /**
   * Same as the default constructor, but the Calendar, and so every formatted or parsed field,
   * uses the given time zone.
   */
  public tcDateMask(TimeZone ioTimeZone)
  {
    try {
      this.ioCalendar = Calendar.getInstance(ioTimeZone);
      this.ioCalendar.setLenient(false);

      this.ioMatcher = new Perl5Matcher();
      this.ioCompiler = new Perl5Compiler();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads each field from the shared Calendar, zero-pads it, and replaces every occurrence of its
   * token in the uppercased mask. Example: 2024-03-05 14:07:09 with mask "YYYY-MM-DD HH:MI:SS AP"
   * gives "2024-03-05 02:07:09 PM".
   */
  public String getString(Date pdSomeDate, String psDateMask)
  {
    // Null dates and dates before one millisecond past the epoch give a blank string sized from
    // the mask length instead of a formatted value.
    if ((pdSomeDate == null) || (pdSomeDate.before(new Date(1L))))
    {
      return tcStringUtil.sPadRight("", ' ', psDateMask.length());
    }

    this.ioCalendar.setTime(pdSomeDate);

    String msOutput = psDateMask.toUpperCase();
    Pattern moPattern = null;
    int limit = -1;
    int interps = 0;

    // Calendar fields 1, 2, 5, 6, 11, 12 and 13 are YEAR, MONTH (zero-based, hence the +1),
    // DAY_OF_MONTH, DAY_OF_YEAR, HOUR_OF_DAY, MINUTE and SECOND.
    int mnYear4 = this.ioCalendar.get(1);
    String msYear4 = Integer.toString(mnYear4);
    // The two-digit year is the last two characters of the four-digit one, so 2024 gives "24".
    String msYear2 = msYear4.substring(msYear4.length() - 2, msYear4.length());

    int mnMonth = this.ioCalendar.get(2) + 1;
    String msMonth = tcStringUtil.sPadLeft(Integer.toString(mnMonth), '0', 2);

    int mnDay = this.ioCalendar.get(5);
    String msDay = tcStringUtil.sPadLeft(Integer.toString(mnDay), '0', 2);

    int mnJulian = this.ioCalendar.get(6);
    String msJulian = tcStringUtil.sPadLeft(Integer.toString(mnJulian), '0', 3);

    int mnHour = this.ioCalendar.get(11);
    String msHour = tcStringUtil.sPadLeft(Integer.toString(mnHour), '0', 2);

    int mnMinute = this.ioCalendar.get(12);
    String msMinute = tcStringUtil.sPadLeft(Integer.toString(mnMinute), '0', 2);

    int mnSecond = this.ioCalendar.get(13);
    String msSecond = tcStringUtil.sPadLeft(Integer.toString(mnSecond), '0', 2);

    // AM or PM is chosen from the 24-hour value, before the hour is converted below.
    String msAMPM = new String("AM");
    if (mnHour >= 12) {
      msAMPM = new String("PM");
    }
    // Only when the mask holds AP is the hour shown on a 12-hour clock: 0 becomes 12 and 13 to 23
    // become 1 to 11, so 14 shows as "02"; without AP, 14 stays "14". This search uses the mask as
    // given, not the uppercased copy.
    int mnIndex = psDateMask.indexOf("AP");
    if (mnIndex != -1) {
      if (mnHour == 0) {
        mnHour = 12;
      }
      if (mnHour > 12) {
        mnHour -= 12;
      }
    }
    // Padding is redone because mnHour may have changed above.
    msHour = tcStringUtil.sPadLeft(Integer.toString(mnHour), '0', 2);
    try
    {
      // Order matters: YYYY is replaced before YY so a four-digit token is not turned into two
      // two-digit years, and AP goes last so the inserted letters of AM or PM are never rescanned
      // for tokens; the digits inserted by earlier steps cannot match any later token. A limit of
      // -1 replaces every occurrence.
      moPattern = this.ioCompiler.compile("YYYY");
      msOutput = Util.substitute(this.ioMatcher, moPattern, new Perl5Substitution(msYear4, interps), msOutput, limit);

      moPattern = this.ioCompiler.compile("YY");
      msOutput = Util.substitute(this.ioMatcher, moPattern, new Perl5Substitution(msYear2, interps), msOutput, limit);

      moPattern = this.ioCompiler.compile("MM");
      msOutput = Util.substitute(this.ioMatcher, moPattern, new Perl5Substitution(msMonth, interps), msOutput, limit);

      moPattern = this.ioCompiler.compile("DD");
      msOutput = Util.substitute(this.ioMatcher, moPattern, new Perl5Substitution(msDay, interps), msOutput, limit);

      moPattern = this.ioCompiler.compile("JJJ");
      msOutput = Util.substitute(this.ioMatcher, moPattern, new Perl5Substitution(msJulian, interps), msOutput, limit);

      moPattern = this.ioCompiler.compile("HH");
      msOutput = Util.substitute(this.ioMatcher, moPattern, new Perl5Substitution(msHour, interps), msOutput, limit);

      moPattern = this.ioCompiler.compile("MI");
      msOutput = Util.substitute(this.ioMatcher, moPattern, new Perl5Substitution(msMinute, interps), msOutput, limit);

      moPattern = this.ioCompiler.compile("SS");
      msOutput = Util.substitute(this.ioMatcher, moPattern, new Perl5Substitution(msSecond, interps), msOutput, limit);

      moPattern = this.ioCompiler.compile("AP");
      msOutput = Util.substitute(this.ioMatcher, moPattern, new Perl5Substitution(msAMPM, interps), msOutput, limit);
    }
    catch (MalformedPatternException e)
    {
      System.err.println("Bad pattern.");
      System.err.println(e.getMessage());
      System.exit(1);
    }
    return msOutput;
  }

  /**
   * Each token's first occurrence in the uppercased mask gives the index and width of the
   * characters read from the uppercased date string. Example: "03/15/24 07:30 PM" with "MM/DD/YY
   * HH:MI AP" gives 2024-03-15 19:30:00. Missing or blank fields default to year 1969, January,
   * day 1 and zero time. Non-numeric fields, a bad AP value or an impossible date all end in
   * tcBadFormatException.
   */
  public Date getDate(String psSomeDate, String psDateMask)
    throws tcBadFormatException
  {
    String isSomeDate = psSomeDate.toUpperCase();
    String isDateMask = psDateMask.toUpperCase();

    boolean flag = false;

    int mnYear2 = 0;
    int mnYear = 0;
    int mnMonth = 0;
    int mnDay = 1;
    int mnHour = 0;
    int mnMinute = 0;
    int mnSecond = 0;
    int mnJulian = -1;
    String msAMPM;
    try
    {
      // YYYY wins over YY; mnYear2 stays 0 when YYYY is found, so the 1969 default below applies
      // only when both are absent.
      int mnYear4 = getInt(isSomeDate, isDateMask, "YYYY");
      if (mnYear4 != -1)
      {
        mnYear = mnYear4;
      }
      else
      {
        mnYear2 = getInt(isSomeDate, isDateMask, "YY");
        // Two-digit years pivot at 70: 70 to 99 map to 1970 to 1999, and 00 to 69 map to 2000 to
        // 2069.
        if (mnYear2 >= 70)
          mnYear = 1900 + mnYear2;
        else if (mnYear2 != -1) {
          mnYear = 2000 + mnYear2;
        }
      }
      if ((mnYear2 == -1) && (mnYear4 == -1))
      {
        mnYear = 1969;
      }
      // The month is made zero-based for Calendar, so "03" becomes 2.
      mnMonth = getInt(isSomeDate, isDateMask, "MM");
      if (mnMonth != -1)
        mnMonth--;
      else {
        mnMonth = 0;
      }
      mnDay = getInt(isSomeDate, isDateMask, "DD");
      if (mnDay == -1) {
        mnDay = 1;
      }
      // -1 here means no day of year; it is kept as a sentinel rather than defaulted.
      mnJulian = getInt(isSomeDate, isDateMask, "JJJ");

      mnMinute = getInt(isSomeDate, isDateMask, "MI");
      if (mnMinute == -1) {
        mnMinute = 0;
      }
      mnSecond = getInt(isSomeDate, isDateMask, "SS");
      if (mnSecond == -1) {
        mnSecond = 0;
      }
      // Without an AP token the hour is taken as a 24-hour value.
      mnHour = getInt(isSomeDate, isDateMask, "HH");
      msAMPM = getString(isSomeDate, isDateMask, "AP");

      if (mnHour == -1) {
        mnHour = 0;
      }
      // A blank AP field counts as AM; 12 AM becomes 0, and PM adds 12 except at 12, so "12 PM"
      // stays 12 and "07 PM" becomes 19.
      if (msAMPM != null)
      {
        if (msAMPM.trim().equals("")) {
          msAMPM = "AM";
        }
        if ((!msAMPM.equals("AM")) && (!msAMPM.equals("PM")))
        {
          throw new tcBadFormatException("This isn't AM or PM");
        }if ((msAMPM.equals("AM")) && (mnHour == 12))
          mnHour = 0;
        else if ((msAMPM.equals("PM")) && (mnHour != 12)) {
          mnHour += 12;
        }
      }
    }
    catch (NumberFormatException e)
    {
      throw new tcBadFormatException("Date String: " + psSomeDate + ", Mask: " + psDateMask + " " + e.getMessage());
    }
    try
    {
      // The shared Calendar is cleared first so no earlier values, milliseconds among them,
      // carry over.
      this.ioCalendar.clear();
      this.ioCalendar.set(mnYear, mnMonth, mnDay, mnHour, mnMinute, mnSecond);
      if (mnJulian != -1)
        this.ioCalendar.set(6, mnJulian);
      // With the non-lenient Calendar, invalid fields throw IllegalArgumentException here, inside
      // the try, so they are wrapped.
      this.ioCalendar.getTime();
    }
    catch (IllegalArgumentException e)
    {
      throw new tcBadFormatException("Can't set this time/date ");
    }
    return this.ioCalendar.getTime();
  }

  /**
   * Follows exactly the same steps and defaults as getDate, so both return the same Date for the
   * same string and mask.
   */
  public Date getDateR(String psSomeDate, String psDateMask)
    throws tcBadFormatException
  {
    String isSomeDate = psSomeDate.toUpperCase();
    String isDateMask = psDateMask.toUpperCase();

    int mnYear4 = 0;
    int mnYear2 = 0;
    int mnYear = 0;
    int mnMonth = 0;
    int mnDay = 1;
    int mnHour = 0;
    int mnMinute = 0;
    int mnSecond = 0;
    int mnJulian = -1;
    String msAMPM;
    try
    {
      mnYear4 = getInt(isSomeDate, isDateMask, "YYYY");
      if (mnYear4 != -1)
      {
        mnYear = mnYear4;
      }
      else
      {
        mnYear2 = getInt(isSomeDate, isDateMask, "YY");
        if (mnYear2 >= 70)
          mnYear = 1900 + mnYear2;
        else if (mnYear2 != -1) {
          mnYear = 2000 + mnYear2;
        }
      }
      if ((mnYear2 == -1) && (mnYear4 == -1))
      {
        mnYear = 1969;
      }
      mnMonth = getInt(isSomeDate, isDateMask, "MM");
      if (mnMonth != -1)
        mnMonth--;
      else {
        mnMonth = 0;
      }
      mnDay = getInt(isSomeDate, isDateMask, "DD");
      if (mnDay == -1) {
        mnDay = 1;
      }
      mnJulian = getInt(isSomeDate, isDateMask, "JJJ");

      mnMinute = getInt(isSomeDate, isDateMask, "MI");
      if (mnMinute == -1) {
        mnMinute = 0;
      }
      mnSecond = getInt(isSomeDate, isDateMask, "SS");
      if (mnSecond == -1) {
        mnSecond = 0;
      }
      mnHour = getInt(isSomeDate, isDateMask, "HH");
      msAMPM = getString(isSomeDate, isDateMask, "AP");

      if (mnHour == -1) {
        mnHour = 0;
      }
      if (msAMPM != null)
      {
        if (msAMPM.trim().equals("")) {
          msAMPM = "AM";
        }
        if ((!msAMPM.equals("AM")) && (!msAMPM.equals("PM")))
        {
          throw new tcBadFormatException("This isn't AM or PM");
        }if ((msAMPM.equals("AM")) && (mnHour == 12))
          mnHour = 0;
        else if ((msAMPM.equals("PM")) && (mnHour != 12)) {
          mnHour += 12;
        }
      }
    }
    catch (NumberFormatException e)
    {
      throw new tcBadFormatException("Date String: " + psSomeDate + ", Mask: " + psDateMask + " " + e.getMessage());
    }
    try
    {
      this.ioCalendar.clear();
      this.ioCalendar.set(mnYear, mnMonth, mnDay, mnHour, mnMinute, mnSecond);
      if (mnJulian != -1)
        this.ioCalendar.set(6, mnJulian);
      this.ioCalendar.getTime();
    }
    catch (IllegalArgumentException e)
    {
      throw new tcBadFormatException("Can't set this time/date ");
    }
    return this.ioCalendar.getTime();
  }

  /**
   * Returns the characters of the date string lying under the first occurrence of the token in the
   * mask, or null when the mask lacks the token; the date string is expected to be at least as
   * long as the mask.
   */
  private String getString(String psSomeDate, String psDateMask, String psItemMask)
  {
    int lnIndex = psDateMask.indexOf(psItemMask);
    if (lnIndex == -1) {
      return null;
    }
    String lsString = psSomeDate.substring(lnIndex, lnIndex + psItemMask.length());

    return lsString;
  }

  /**
   * Gives -1 for an absent or all-blank field so callers can apply defaults; non-digit text throws
   * NumberFormatException, which getDate and getDateR wrap, and a partly blank field such as " 5"
   * is not trimmed and also throws.
   */
  private int getInt(String psSomeDate, String psDateMask, String psItemMask)
    throws NumberFormatException
  {
    String lsTemp = getString(psSomeDate, psDateMask, psItemMask);

    if (lsTemp == null)
      return -1;
    if (lsTemp.trim().equals("")) {
      return -1;
    }
    return Integer.parseInt(lsTemp);
  }

  /**
   * Checks only the delimiters: positions covered by a supported token are skipped and every other
   * position must equal the mask character. Example: "03-15-2024" against "MM/DD/YYYY" fails at
   * the first '-', while digit content is not checked, so "AB/CD/EFGH" passes.
   */
  public boolean fValidateDelims(String psSomeDate, String psDateMask)
  {
    // Unequal lengths fail at once, which also keeps every later charAt within both strings.
    if (psSomeDate.length() != psDateMask.length()) {
      return false;
    }
    boolean[] labIndexes = new boolean[psDateMask.length()];

    // Only the first occurrence of each token is marked, so a repeated token's later copy must
    // match the mask letters literally.
    for (int lnIdx = 0; lnIdx < this.iasSupportedNumberMasks.length; lnIdx++) {
      int lnStringIndex = psDateMask.indexOf(this.iasSupportedNumberMasks[lnIdx]);
      if (lnStringIndex != -1) {
        for (int lnBoolArrayIdx = lnStringIndex; 
          lnBoolArrayIdx < lnStringIndex + this.iasSupportedNumberMasks[lnIdx].length(); lnBoolArrayIdx++) {
          labIndexes[lnBoolArrayIdx] = true;
        }
      }
    }
    // The AP field is accepted only when blank or holding "AM"/"PM"
    int lnStringIndex = psDateMask.indexOf("AP");
    if ((lnStringIndex != -1) && 
      (((psSomeDate.charAt(lnStringIndex) == ' ') && (psSomeDate.charAt(lnStringIndex + 1) == ' ')) || 
      (((psSomeDate.charAt(lnStringIndex) == 'A') || (psSomeDate.charAt(lnStringIndex) == 'P')) && 
      (psSomeDate.charAt(lnStringIndex + 1) == 'M')))) {
      // If the AP field holds anything else, its two positions stay unmarked and then pass only if
      // they literally read "AP".
      labIndexes[lnStringIndex] = true;
      labIndexes[(lnStringIndex + 1)] = true;
    }

    for (int lnBoolArrayIdx = 0; lnBoolArrayIdx < labIndexes.length; lnBoolArrayIdx++) {
      if ((!labIndexes[lnBoolArrayIdx]) && (psSomeDate.charAt(lnBoolArrayIdx) != psDateMask.charAt(lnBoolArrayIdx)))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the shared instance itself, so changes made through it affect later formatting and
   * parsing.
   */
  protected Calendar getCalendar()
  {
    return this.ioCalendar;
  }

  protected PatternMatcher getMatcher()
  {
    return this.ioMatcher;
  }

  protected PatternCompiler getPatternCompiler()
  {
    return this.ioCompiler;
  }
}
