/*
 * Reads one workout file and turns it into a header object plus a vector of sample records, which
 * it hands to the main application. Four text formats are handled: a sectioned key=value format
 * with tab-separated samples, GPX XML, TCX XML and NMEA sentence lines. run() picks the import
 * method by comparing the caller's format key with entries of the JWHGT extension arrays. The HRM,
 * GPX and TCX paths each clear the main application's target, check and read the file, then call a
 * header parser and a record parser that share this object's header field, record vector and
 * counters, so the record parser must run after its header parser on the same instance. Progress
 * goes to a Swing text area unless console mode is on, errors go to a dialog or standard output,
 * and a log writer opened by run() records timestamped steps when logging is enabled.
 */
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Imports HRM, GPX, TCX and NMEA files into the main application.
 */
public class JWHGTImporter implements Runnable {

   // ************************************
   // Constants
   // ************************************
   /** HRM Import Buffer Size  */
   public static final int IMPORTBUFFERSIZEHRM = 2097152;      // 2MByte  
   /** GPX/TCX Import Buffer Size  */
   public static final int IMPORTBUFFERSIZEGPXTCX = 52428800;  // 50MByte

   /**
    * Receives the parsed header and record vector when an import succeeds, and supplies the import
    * preferences: the GPX and TCX time-zone settings, the pause detection period in seconds and
    * the TCX distance smoothing switch. The run methods test it for null before handing over
    * results, while the parsers call its preference getters directly.
    */
   private JWHGT  myMainApp;
   /**
    * Parent component for the error dialogs shown when console mode is off; with a null value
    * JOptionPane uses a default frame and centres the dialog on the screen.
    */
   private JFrame jframeGuiOwner;
   /**
    * When true, no status text is appended, no dialog or beep is produced and error messages are
    * printed to standard output. When false, failure messages appear in a modal error dialog and
    * are also appended to the status area if one is set.
    */
   private boolean boolConsoleMode = false;
   /**
    * Receives progress lines, parsed header values and a live record counter whose trailing digits
    * are overwritten in place during parsing; the writes are skipped when this is null or console
    * mode is on.
    */
   private JTextArea jtextareaStatus;

   /**
    * Header shared by the HRM and TCX paths: parseHRMHeader and parseTCXHeader replace it, the
    * record parsers read its flags, interval, units and start date and add totals to it, and the
    * run methods hand it to the main application.
    */
   private JWHGTHrmHeader hrmhdHrmHeader = null;
   /**
    * Sample records of the HRM and TCX paths, recreated at the start of parseHRMRecords and
    * parseTCXRecords so a second import on the same instance starts empty.
    */
   private Vector vecHrmHrRecords = null;

   /**
    * Header of the GPX and NMEA paths; parseGPXHeader and runNMEAImport create it, and
    * parseGPXRecords and the NMEA loop set its value flags, earliest start date, pause time and
    * distance totals.
    */
   private JWHGTGpxHeader gpxhdGpxHeader = null;
   /**
    * Track point records of the GPX and NMEA paths, recreated before each parse and handed to the
    * main application only when not empty.
    */
   private Vector vecGpxRecords = null;
   private Vector vecMergedData;

   /**
    * Count of record reads reported in the status area and log. The parsers raise it before
    * checking the result of a read and subtract the final unsuccessful read after their loop, so
    * after a parse it equals the number of record slots consumed, which can exceed intNumSuccess.
    */
   private int intNumTotalRecords;
   /**
    * Number of records actually added to the record vector in the latest parse; the totals for
    * training time in the HRM path are derived from it.
    */
   private int intNumSuccess;

   /**
    * Format key set by the caller and compared in run() with the JWHGT extension arrays to choose
    * the parser; it is independent of the source file's name, which each import method checks
    * separately.
    */
   private String strImportFileFormatExtension;
   /**
    * File to import; run() does nothing when it is null, and each import method again requires an
    * existing regular file with the extension its format expects.
    */
   private File filSourceFile;
   /**
    * Result of the latest run(); it is reset at the start of run() so a skipped or failed import
    * reads as false.
    */
   private boolean boolImportSuccess = false;
   
   /**
    * Logging switch read at the start of run(), which opens bwLog for it and turns the switch off
    * again if the log file cannot be opened. The import methods write to bwLog whenever this is
    * true, so they expect run() to have opened the writer before they are called.
    */
   private boolean boolLog = false;
   /**
    * Opened in append mode by run() and closed after the chosen import method returns; it has
    * package visibility.
    */
   BufferedWriter bwLog = null;


   /**
    * Constructor. Creates a new JWHGTImporter instance.
    * 
    * @param myMainApp  associated main application
    */
   public JWHGTImporter(JWHGT myMainApp) {

      // Only the reference is stored; nothing happens until the file, format key and options are
      // set and run() is called.
      this.myMainApp = myMainApp;

      initVars();
   }

   /** Init/Reset variables. */
   private void initVars() {

      // Only the success flag is reset here; counters are cleared by run() and by the parse
      // methods, and headers and record vectors are replaced by the parsers when an import starts.
      boolImportSuccess = false;
   }

   public JFrame getJframeGuiOwner() {
      return jframeGuiOwner;
   }

   public void setJframeGuiOwner(JFrame jframeGuiOwner) {
      this.jframeGuiOwner = jframeGuiOwner;
   }

   public boolean getBoolConsoleMode() {
      return boolConsoleMode;
   }

   public void setBoolConsoleMode(boolean boolConsoleMode) {
      this.boolConsoleMode = boolConsoleMode;
   }

   public JTextArea getJtextareaStatus() {
      return jtextareaStatus;
   }

   public void setJtextareaStatus(JTextArea jtextareaStatus) {
      this.jtextareaStatus = jtextareaStatus;
   }


   public int getIntNumTotalRecords() {
      return intNumTotalRecords;
   }

   public void setIntNumTotalRecords(int intNumTotalRecords) {
      this.intNumTotalRecords = intNumTotalRecords;
   }

   public int getIntNumSuccess() {
      return intNumSuccess;
   }

   public void setIntNumSuccess(int intNumSuccess) {
      this.intNumSuccess = intNumSuccess;
   }

   public String getStrImportFileFormatExtension() {
      return strImportFileFormatExtension;
   }

   /**
    * The key must equal one of the JWHGT extension entries exactly, since run() uses
    * String.equals, which is case-sensitive. The entry matched decides which parser runs; the
    * source file's own extension is then checked against the same entry inside that parser.
    */
   public void setStrImportFileFormatExtension(String strImportFileFormatExtension) {
      this.strImportFileFormatExtension = strImportFileFormatExtension;
   }

   public File getFilSourceFile() {
      return filSourceFile;
   }

   public void setFilSourceFile(File filSourceFile) {
      this.filSourceFile = filSourceFile;
   }

   public boolean getBoolImportSuccess() {
      return boolImportSuccess;
   }

   public void setBoolImportSuccess(boolean boolImportSuccess) {
      this.boolImportSuccess = boolImportSuccess;
   }


   public boolean getBoolLog() {
      return boolLog;
   }

   /**
    * Takes effect at the next run(), which opens the log file only while this is true and may
    * switch it back off.
    */
   public void setBoolLog(boolean boolLog) {
      this.boolLog = boolLog;
   }


    
   /**
    * Runnable entry point, so the import can be handed to a Thread. It requires both a file and a
    * format key, resets the counters, opens the log if requested, calls one import method, stores
    * that method's result in boolImportSuccess and closes the log.
    */
   @Override
   public void run() {

      // Reset before the input check so a call without a file or format key leaves the flag false.
      boolImportSuccess = false;
      if (filSourceFile != null && getStrImportFileFormatExtension() != null) {

         // Counters are cleared here as well as inside the parsers, so a run that stops before
         // parsing reports zero records.
         intNumTotalRecords = 0;
         intNumSuccess = 0;
         
         if (getBoolLog() == true) {
            // Relative path, so the log is created in the process working directory; the second
            // FileWriter argument true appends, keeping entries from earlier runs.
            File filTemp = new File("jwhrmgpximp.log");
   
            try {
               bwLog = new BufferedWriter(new FileWriter(filTemp, true));
               bwLog.write("[" + (new java.util.Date()).toString() + "] JW HRM/GPX file import started (Import File Format: " + getStrImportFileFormatExtension() + ").");
               bwLog.newLine();
               bwLog.flush();
           }
            catch (IOException ioe) {
               System.out.println("\nError. Couldn't write to log file:\n" + ioe);
               bwLog = null;
               setBoolLog(false);
            }
         }
   
         // Dispatch by format key: HRM extension entry 0 selects the HRM parser, GPX entry 0 the
         // GPX parser, HRM entry 1 the TCX parser, and GPX entries 1 or 2 the NMEA parser. A key
         // that matches none of them runs no import and leaves boolImportSuccess false, while the
         // log is still closed below.
         if (getStrImportFileFormatExtension().equals(JWHGT.strarrHrmImportFileFormatExtensions[0])) {
            boolImportSuccess = this.runPolarHRM106Import();
         }
         
         else if (getStrImportFileFormatExtension().equals(JWHGT.strarrGpxImportFileFormatExtensions[0])) {
            boolImportSuccess = this.runGPXImport();
         }

         else if (getStrImportFileFormatExtension().equals(JWHGT.strarrHrmImportFileFormatExtensions[1])) {
            boolImportSuccess = this.runTCXImport();
         }

         else if (getStrImportFileFormatExtension().equals(JWHGT.strarrGpxImportFileFormatExtensions[1]) || getStrImportFileFormatExtension().equals(JWHGT.strarrGpxImportFileFormatExtensions[2])) {
            boolImportSuccess = this.runNMEAImport();
         }
         
         // The log is closed after whichever branch ran, including when no import method matched;
         // a failure while closing is only printed to standard output.
         if (getBoolLog() == true && bwLog != null) {
            try {
               bwLog.close();
            } catch (IOException ioe) {
               System.out.println("\nError. Exception at closing log file:\n" + ioe);
            }
         }
      }

   }  // **** end run() ****
   


  /**
   * Import Polar HRM file (format versions 1.06 and 1.07). 
   * 
   * @return importSuccess  Import success
   */ 
   public boolean runPolarHRM106Import() {

      // Clears the main application's HRM target, checks the file, reads up to IMPORTBUFFERSIZEHRM
      // characters in one read and passes the same text first to parseHRMHeader and then to
      // parseHRMRecords. The header and records reach the main application only after both parsers
      // succeed. Each failure is reported in the status area or a dialog, or on standard output in
      // console mode, and in the log when logging is on; the method then returns false.
      boolean importSuccess = false;     

      String strHrmHeader = "";

      // Clear target in associated MainApp
      if (myMainApp != null) {
         // Both targets are cleared before anything is read, so a failed import leaves the main
         // application without HRM data rather than with data from an earlier import.
         myMainApp.setHrmHeader(null);
      }
      if (myMainApp != null) {
         myMainApp.setVecHrmHrRecords(null);
      }

      String strLogMessage = null;
      FileInputStream fileinpTask = null;
      BufferedReader bufreaderTask = null;
      int intReadBytes;
      char[] charDataBuffer;

      try {
   
         // The file must be a regular file, and its extension, lower-cased, must equal HRM
         // extension entry 0; otherwise the invalid-source-file message is reported and false is
         // returned without opening the file.
         if (filSourceFile.isFile() && filSourceFile.exists() && JWHGTUtil.getFileExtension(filSourceFile).toLowerCase().equals(JWHGT.strarrHrmImportFileFormatExtensions[0])) {

               // Read HRM Header and HR Data records
               try {
                  
                  fileinpTask = new FileInputStream(filSourceFile);
                  // InputStreamReader without a charset argument decodes with the platform default
                  // charset, unlike the GPX and TCX paths, which start with UTF-8.
                  bufreaderTask = new BufferedReader(new InputStreamReader(fileinpTask));
                  charDataBuffer = new char[IMPORTBUFFERSIZEHRM];
                  // A single read of at most 2,097,152 characters; a larger file, or a read that
                  // returns fewer characters than the file holds, leaves the remainder unread, and
                  // both parsers then see only the part returned here.
                  intReadBytes = bufreaderTask.read(charDataBuffer, 0, IMPORTBUFFERSIZEHRM);

                  if (intReadBytes > 0) {

                     // The whole text, header sections and the [HRData] section alike, is kept in
                     // one string; parseHRMHeader and parseHRMRecords each search it from the
                     // beginning.
                     strHrmHeader = new String(charDataBuffer, 0, intReadBytes);
                     
                     // Parse HRM Header
                     strLogMessage = "Start parsing HRM Header.";
                     if (this.boolConsoleMode == false && jtextareaStatus != null) {
                        jtextareaStatus.append("\n" + strLogMessage + "\n\n");
                     }
                     if (getBoolLog() == true) {
                        bwLog.write("[" + (new java.util.Date()).toString() + "] " + strLogMessage);
                        bwLog.newLine();
                        bwLog.flush();
                     }

                     // parseHRMHeader assigns a new header before it checks its input, so the
                     // field is non-null after the call even when parsing fails; the else branch
                     // below relies on this when it reads the version and interval to choose its
                     // message.
                     if (this.parseHRMHeader(strHrmHeader) && hrmhdHrmHeader != null) {

                        strLogMessage = "HRM Header parsed successfully.";
                        if (this.boolConsoleMode == false && jtextareaStatus != null) {
                           jtextareaStatus.append("\n" + strLogMessage + "\n\n");
                           // Moving the caret to the end of the text makes the text area scroll to
                           // the newest line; the same call follows many appends throughout this
                           // class.
                           jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
                        }
                        if (getBoolLog() == true) {
                           bwLog.write("HRM Version: " + hrmhdHrmHeader.getStrHrmVersion());
                           bwLog.newLine();
                           bwLog.write("Header Start Date: " + JWHGTUtil.dateToString(hrmhdHrmHeader.getDateRecordStartDate()) + " " + JWHGTUtil.dateTimeToString(hrmhdHrmHeader.getDateRecordStartDate()));
                           bwLog.newLine();
                           bwLog.write("HRM Interval Value: " + hrmhdHrmHeader.getIntInterval());
                           bwLog.newLine();
                           bwLog.write("SMode: " + hrmhdHrmHeader.getStrSMode());
                           bwLog.newLine();
                           bwLog.write("Speed Values: " + hrmhdHrmHeader.getBoolSpeedValues());
                           bwLog.newLine();
                           bwLog.write("Cadence Values: " + hrmhdHrmHeader.getBoolCadenceValues());
                           bwLog.newLine();
                           bwLog.write("Altitude Values: " + hrmhdHrmHeader.getBoolAltitudeValues());
                           bwLog.newLine();
                           bwLog.write("Power Values: " + hrmhdHrmHeader.getBoolPowerValues());
                           bwLog.newLine();
                           bwLog.write("Power LR Balance Values: " + hrmhdHrmHeader.getBoolPowerLRBalanceValues());
                           bwLog.newLine();
                           bwLog.write("Power Pedalling Index Values: " + hrmhdHrmHeader.getBoolPowerPedallingIndexValues());
                           bwLog.newLine();
                           bwLog.write("HR/CC Values: " + hrmhdHrmHeader.getBoolHrCcValues());
                           bwLog.newLine();
                           bwLog.write("US Units: " + hrmhdHrmHeader.getBoolUsUnits());
                           bwLog.newLine();
                           bwLog.write("Air Pressure Values: " + hrmhdHrmHeader.getBoolAirPressureValues());
                           bwLog.newLine();

                           Vector vecLapTimeRecords = hrmhdHrmHeader.getVecLapTimeRecords();
                           JWHGTHrmLapTimeRecord rLapTimeRecord = null;
                           for (int tlr = 0; vecLapTimeRecords != null && tlr < vecLapTimeRecords.size(); tlr++) {
                              rLapTimeRecord = (JWHGTHrmLapTimeRecord) vecLapTimeRecords.get(tlr);
                              if (rLapTimeRecord != null) {
                                 // HRM lap dates hold the lap offset from the start as
                                 // milliseconds, so getTime() divided by 1000 gives the offset in
                                 // seconds. Example: a lap time of 00:05:30 is stored as
                                 // Date(330000), and 330 seconds is passed to secondsToHHMMSS for
                                 // this log line, followed by the lap temperature.
                                 bwLog.write("Lap Time " + rLapTimeRecord.getIntRecordNumber() + ":  " + JWHGTUtil.secondsToHHMMSS((int) (rLapTimeRecord.getDateDateValue().getTime() / 1000L)) + "  ;  Temperature: " + JWHGTUtil.doubleToTemperatureString( rLapTimeRecord.getDoubleTemperatureValue() ));
                                 bwLog.newLine();
                              }
                           }
                           bwLog.write("Temperature Values: " + hrmhdHrmHeader.getBoolTemperatureValues());
                           bwLog.newLine();

                           bwLog.write("[" + (new java.util.Date()).toString() + "] " + strLogMessage);
                           bwLog.newLine();
                           bwLog.flush();
                        }

                        if (getBoolLog() == true) {
                           bwLog.write("[" + (new java.util.Date()).toString() + "] Start importing HR data records.");
                           bwLog.newLine();
                           bwLog.flush();
                        }
         
                        // Parse HR Records
                        strLogMessage = "Start parsing HR data records.";
                        if (this.boolConsoleMode == false && jtextareaStatus != null) {
                           jtextareaStatus.append("\n" + strLogMessage + "\n");
                           jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
                        }
            
                        // parseHRMRecords is given the same full text and locates the [HRData]
                        // section itself; it depends on the header just parsed for the column
                        // flags, units, sample interval and start date, so the order of these two
                        // calls matters.
                        if (this.parseHRMRecords(strHrmHeader) && vecHrmHrRecords != null) {
            
                           strLogMessage = "HR data records parsed successfully.";
                           if (this.boolConsoleMode == false && jtextareaStatus != null) {
                              jtextareaStatus.append("\n" + strLogMessage + "\n\n");
                              jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
                           }
                           if (getBoolLog() == true) {
                              bwLog.write("[" + (new java.util.Date()).toString() + "] " + strLogMessage);
                              bwLog.newLine();
                              bwLog.write("Total processed records: " + intNumTotalRecords);
                              bwLog.newLine();
                              bwLog.write("Successfully parsed records: " + intNumSuccess);
                              bwLog.newLine();
                              bwLog.flush();
                           }
                  
                           
                           // Populate target data in associated MainApp
                           if (hrmhdHrmHeader != null && myMainApp != null) {
                              myMainApp.setHrmHeader(hrmhdHrmHeader);
                           }
                           if (vecHrmHrRecords != null && !vecHrmHrRecords.isEmpty() && myMainApp != null) {
                              myMainApp.setVecHrmHrRecords(vecHrmHrRecords);
                           }
      
                           importSuccess = true;
               
                           // *********************************************************
                           // **** IMPORT FINISHED ************************************
                           // *********************************************************
         
                           strLogMessage = "HRM file import finished successfully.";
                           if (this.boolConsoleMode == false && jtextareaStatus != null) {
                              jtextareaStatus.append("\n" + strLogMessage + "\n");
                              jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
                           }
                           if (getBoolLog() == true) {
                              bwLog.write("[" + (new java.util.Date()).toString() + "] " + strLogMessage);
                              bwLog.newLine();
                              bwLog.flush();
                           }
                        }  // **** end vecHrmHrRecords not null ****
            
                        else {
                           strLogMessage = "Import aborted. Parsing HR data records was not successful.";
                           if (this.boolConsoleMode == false) {
                              Toolkit.getDefaultToolkit().beep();
                              JOptionPane.showMessageDialog(this.jframeGuiOwner, strLogMessage, "Error", JOptionPane.ERROR_MESSAGE);
                              if (jtextareaStatus != null) {
                                 jtextareaStatus.append("\n" + strLogMessage + "\n");
                              }
                           }
                           else {
                              System.out.println(strLogMessage);
                           }
                           if (getBoolLog() == true) {
                              bwLog.write("[" + (new java.util.Date()).toString() + "] " + strLogMessage);
                              bwLog.newLine();
                              bwLog.flush();
                           }
                        }  // *********** end vecHrmHrRecords is null ***********
         
                     }  // *************** end parse HRM Header successful ************
         
                     
                     else {
                        strLogMessage = "Import aborted. Parsing Header data was not successful.";
                        // More specific messages replace the generic one: a version that is set
                        // but is neither 106 nor 107 gives the version message, otherwise an
                        // interval of 238 gives the R-R message. Example: Version=105 with a
                        // header that fails yields the version message, while a 106 file with
                        // Interval=238 yields the R-R message.
                        if (hrmhdHrmHeader.getStrHrmVersion() != null && hrmhdHrmHeader.getStrHrmVersion().length() > 0 && !hrmhdHrmHeader.getStrHrmVersion().equals("106") && !hrmhdHrmHeader.getStrHrmVersion().equals("107")) {
                           strLogMessage = "Import aborted. Currently only HRM file format versions 1.06 and 1.07 are supported.";
                        }
                        else if (hrmhdHrmHeader.getIntInterval() == 238) {
                           strLogMessage = "Import aborted. R-R Heart Rate data is not supported.";
                        }
                        
                        if (this.boolConsoleMode == false) {
                           Toolkit.getDefaultToolkit().beep();
                           JOptionPane.showMessageDialog(this.jframeGuiOwner, strLogMessage, "Error", JOptionPane.ERROR_MESSAGE);
                           if (jtextareaStatus != null) {
                              jtextareaStatus.append("\n" + strLogMessage + "\n");
                           }
                        }
                        else {
                           System.out.println(strLogMessage);
                        }
                        if (getBoolLog() == true) {
                           bwLog.write("[" + (new java.util.Date()).toString() + "] " + strLogMessage);
                           bwLog.newLine();
                           bwLog.flush();
                        }
                     }  // *************** end parse HRM Header unsuccessful **********

                  }  // ****** end intReadBytes > 0 ******
   
                  else {  // if no bytes were read, i.e. intReadBytes <= 0
                     // Reader.read returns -1 at the end of the stream, so an empty file ends up
                     // in this branch.
                     strLogMessage = "Import aborted. Source file is empty.";
                     if (this.boolConsoleMode == false) {
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(this.jframeGuiOwner, strLogMessage, "Error", JOptionPane.ERROR_MESSAGE);
                        if (jtextareaStatus != null) {
                           jtextareaStatus.append("\n" + strLogMessage + "\n");
                        }
                     }
                     else {
                        System.out.println(strLogMessage);
                     }
                     if (getBoolLog() == true) {
                        bwLog.write("[" + (new java.util.Date()).toString() + "] " + strLogMessage);
                        bwLog.newLine();
                        bwLog.flush();
                     }
                  }
   
                  bufreaderTask.close();
                  fileinpTask.close();
      
               } catch (IOException ioe) {
                  strLogMessage = "Import aborted. Error while opening source file.";
                  if (this.boolConsoleMode == false) {
                     Toolkit.getDefaultToolkit().beep();
                     JOptionPane.showMessageDialog(this.jframeGuiOwner, strLogMessage, "Error", JOptionPane.ERROR_MESSAGE);
                     if (jtextareaStatus != null) {
                        jtextareaStatus.append("\n" + strLogMessage + "\n");
                     }
                  }
                  else {
                     System.out.println(strLogMessage);
                  }
                  if (getBoolLog() == true) {
                     bwLog.write("[" + (new java.util.Date()).toString() + "] " + strLogMessage);
                     bwLog.newLine();
                     bwLog.flush();
                  }
               }
   
         }  // ***** end valid source file ******

         else {
            strLogMessage = "Import aborted. Invalid source file.";
            if (this.boolConsoleMode == false) {
               Toolkit.getDefaultToolkit().beep();
               JOptionPane.showMessageDialog(this.jframeGuiOwner, strLogMessage, "Error", JOptionPane.ERROR_MESSAGE);
               if (jtextareaStatus != null) {
                  jtextareaStatus.append("\n" + strLogMessage + "\n");
               }
            }
            else {
               System.out.println(strLogMessage);
            }
            if (getBoolLog() == true) {
               bwLog.write("[" + (new java.util.Date()).toString() + "] " + strLogMessage);
               bwLog.newLine();
               bwLog.flush();
            }
         }

      }
      catch (IOException ioe) {
         // Reached when a log write fails in the invalid-file branch or in the inner catch; the
         // message goes to the status area or standard output only, without a dialog, and false is
         // returned.
         strLogMessage = "\nFatal Error. Couldn't write to log file:\n" + ioe;
         if (this.boolConsoleMode == false) {
            if (jtextareaStatus != null) {
               jtextareaStatus.append("\n" + strLogMessage + "\n");
            }
         }
         else {
            System.out.println(strLogMessage);
         }
      }

      return importSuccess;
      
   }  // **** end runPolarHRM106Import() ****


	///////////////////////////////////////////////////////////////////////////
	// Method: parseHRMHeader
	//
	// PARAMETERS:		strIn				header
	///////////////////////////////////////////////////////////////////////////
	public boolean parseHRMHeader(String strIn)
	{
		// A fresh header is created on every call, before the input is checked, so callers can
		// read a partly filled header after a failure. The file type is entry 0 of
		// JWHGT.strarrHrmFileTypes, and HR values are marked present because parseHRMRecords reads
		// heart rate from the first column of every non-empty sample line.
		hrmhdHrmHeader = new JWHGTHrmHeader();
		hrmhdHrmHeader.setStrFileType(JWHGT.strarrHrmFileTypes[0]);
		hrmhdHrmHeader.setBoolHRValues(true);
			
		// Stays false unless the version, the mode string, Date, StartTime and a positive Interval
		// other than 238 are all read in that nested order; the Note and IntTimes sections are
		// parsed only after that succeeds.
		boolean boolSuccess = false;

		if (strIn != null && strIn.length() > 0)
		{
			int intIndex = 0;
			String strKey = "";
			
			// Line separator used by every key lookup and section read in this method; it is
			// chosen once from the Version line below and not changed afterwards.
			char chNewLine = '\n';
			String strValue = "";
			
			boolean boolModeIsOldMode = false;
			boolean boolSModeIsSMode = false;

			// check for Version vs. SMode/Mode; need to find newline or similar first
			String strVersionKey = "Version=";
			// The index must be greater than zero, so a key found at position 0 of the text counts
			// as missing; the same test is used for every key and section heading in this method.
			intIndex = strIn.indexOf(strVersionKey);
			if (intIndex > 0)
			{
				int intTempIndex = intIndex + strVersionKey.length();
				strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
				// A Version value longer than 50 characters means the read ran past the end of its
				// line, so the separator guess is wrong: the read is retried with CR, and if it is
				// still too long, with the first character of the system line separator. Example:
				// with CR-only line ends, the first try reads far beyond the version and the
				// second try returns just the version text.
				if (strValue != null && strValue.length() > 50)
				{
					// perhaps the line separator is \r

					// try again with a new line separator
					chNewLine = '\r';
					strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
					if (strValue != null && strValue.length() > 50)
					{
						// try again but use getProperty to get line separator
						String strLineSep = System.getProperty("line.separator");
						if (strLineSep != null && strLineSep.length() > 0)
						{
							// try again with a new line separator
							chNewLine = strLineSep.charAt(0);
							strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
						}
					}
				}
						
				// Skips the rest of the line: the index moves past the trimmed value and then
				// scans forward until the separator character has been consumed, so whitespace
				// removed by trim() does not shift the next read.
				intTempIndex += strValue.length();
				char chTemp = ' ';
				while (intTempIndex < strIn.length() && chTemp != chNewLine)
				{
					chTemp = strIn.charAt(intTempIndex++);
				}
				if (strValue != null && strValue.length() > 0)
				{
					// The version is kept as the raw string, such as 106; only 102, 105, 106 and
					// 107 let parsing go on, and any other value leaves the method returning
					// false.
					hrmhdHrmHeader.setStrHrmVersion(strValue);
											
					if (!this.boolConsoleMode && this.jtextareaStatus != null)
					{
						this.jtextareaStatus.append("HRM Version: " + hrmhdHrmHeader.getStrHrmVersion() + "\n");
					}
					
					// proceed, checking for key Mode or SMode, depending on what type this is
					// HRM version must match certain conditions, else do not import header
					if (hrmhdHrmHeader.getStrHrmVersion() != null && hrmhdHrmHeader.getStrHrmVersion().length() > 0 &&
						(hrmhdHrmHeader.getStrHrmVersion().equals("102") ||
						hrmhdHrmHeader.getStrHrmVersion().equals("105") ||
						hrmhdHrmHeader.getStrHrmVersion().equals("106") ||
						hrmhdHrmHeader.getStrHrmVersion().equals("107")))
					{
						// get Mode string based on version number
						if (hrmhdHrmHeader.getStrSMode() != null &&
							(hrmhdHrmHeader.getStrHrmVersion().equals("102") ||
							hrmhdHrmHeader.getStrHrmVersion().equals("105")))
						{
							// Two decoding schemes exist: a Mode key with a three-character
							// string, or an SMode key with eight or more characters. The flag set
							// here decides which string length is accepted and how its characters
							// are read below.
							strKey = "Mode=";
							boolModeIsOldMode = true;
						}
						else
						{
							strKey = "SMode=";
							boolSModeIsSMode = true;
						}
						strValue = "";
						// The whole text is searched again from the start, as it is for the Date,
						// StartTime, Length and Interval keys below, so the order of the keys
						// within the header does not matter.
						intIndex = strIn.indexOf(strKey);
						if (intIndex > 0)
						{
							intTempIndex = intIndex + strKey.length();
							strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
							intTempIndex += strValue.length();
							chTemp = ' ';
							while (intTempIndex < strIn.length() && chTemp != chNewLine)
							{
								chTemp = strIn.charAt(intTempIndex++);
							}
							if (strValue != null && strValue.length() > 0)
							{
								hrmhdHrmHeader.setStrSMode(strValue);
														
								if (!this.boolConsoleMode && this.jtextareaStatus != null)
								{
									this.jtextareaStatus.append("SMode: " + hrmhdHrmHeader.getStrSMode() + "\n");
								}
								
								// see if length corresponds to old Polar software (length = 3) or new Polar software (length >= 8)
								if ((boolModeIsOldMode && hrmhdHrmHeader.getStrSMode().length() == 3) ||
									(boolSModeIsSMode && hrmhdHrmHeader.getStrSMode().length() >= 8))
								{
									// clear all flags first, so that only modes present in strSMode get set
									hrmhdHrmHeader.setBoolSpeedValues(false);
									hrmhdHrmHeader.setBoolCadenceValues(false);
									hrmhdHrmHeader.setBoolAltitudeValues(false);
									hrmhdHrmHeader.setBoolPowerValues(false);
									hrmhdHrmHeader.setBoolPowerLRBalanceValues(false);
									hrmhdHrmHeader.setBoolPowerPedallingIndexValues(false);
									hrmhdHrmHeader.setBoolHrCcValues(false);
									
									hrmhdHrmHeader.setBoolUsUnits(false);
									hrmhdHrmHeader.setBoolAirPressureValues(false);
												
									// Old three-character scheme: character 1 gives the HR/CC
									// flag, character 0 chooses what that extra column holds,
									// cadence for 0 and altitude for 1, and character 2 gives the
									// US units flag. Example: for Mode=101, character 1 is 0,
									// character 0 is 1 and character 2 is 1, each passed
									// separately to getboolSmodeStr.
									if (boolModeIsOldMode)
									{
										// handle old mode
										hrmhdHrmHeader.setBoolHrCcValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(1,2)));								
										if (hrmhdHrmHeader.getBoolHrCcValues())
										{
											// first digit selects the HR/CC column: cadence if 0, altitude if 1
											if (hrmhdHrmHeader.getStrSMode().substring(0,1).equals("0"))
											{
												hrmhdHrmHeader.setBoolCadenceValues(true);
											}
											else if (hrmhdHrmHeader.getStrSMode().substring(0,1).equals("1"))
											{
												hrmhdHrmHeader.setBoolAltitudeValues(true);
											}
										}
											
										hrmhdHrmHeader.setBoolUsUnits(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(2,3)));
									}
									else
									{
										// handle new mode
										hrmhdHrmHeader.setBoolSpeedValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(0,1)));
										hrmhdHrmHeader.setBoolCadenceValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(1,2)));
										hrmhdHrmHeader.setBoolAltitudeValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(2,3)));
										hrmhdHrmHeader.setBoolPowerValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(3,4)));
										hrmhdHrmHeader.setBoolPowerLRBalanceValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(4,5)));
										hrmhdHrmHeader.setBoolPowerPedallingIndexValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(5,6)));
										hrmhdHrmHeader.setBoolHrCcValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(6,7)));	
										hrmhdHrmHeader.setBoolUsUnits(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(7,8)));	
										
										// The new scheme reads one character per flag: speed,
										// cadence, altitude, power, LR balance, pedalling index,
										// HR/CC and US units at positions 0 to 7, and air pressure
										// from position 8 only when the string is longer than
										// eight characters. parseHRMRecords reads sample columns
										// in this same order, so these flags define the column
										// layout.
										if (hrmhdHrmHeader.getStrSMode().length() > 8)
										{
											hrmhdHrmHeader.setBoolAirPressureValues(JWHGTUtil.getboolSmodeStr(hrmhdHrmHeader.getStrSMode().substring(8,9)));		
										}
									}
															
									// The same flag list is written to the log by
									// runPolarHRM106Import once the header has parsed.
									if (!this.boolConsoleMode && this.jtextareaStatus != null)
									{					
										this.jtextareaStatus.append("Speed Values: " + hrmhdHrmHeader.getBoolSpeedValues() + "\n");
										this.jtextareaStatus.append("Cadence Values: " + hrmhdHrmHeader.getBoolCadenceValues() + "\n");
										this.jtextareaStatus.append("Altitude Values: " + hrmhdHrmHeader.getBoolAltitudeValues() + "\n");
										this.jtextareaStatus.append("Power Values: " + hrmhdHrmHeader.getBoolPowerValues() + "\n");
										this.jtextareaStatus.append("Power LR Balance Values: " + hrmhdHrmHeader.getBoolPowerLRBalanceValues() + "\n");
										this.jtextareaStatus.append("Power Pedalling Index Values: " + hrmhdHrmHeader.getBoolPowerPedallingIndexValues() + "\n");
										this.jtextareaStatus.append("HR/CC Values: " + hrmhdHrmHeader.getBoolHrCcValues() + "\n");
										
										this.jtextareaStatus.append("US Units: " + hrmhdHrmHeader.getBoolUsUnits() + "\n");
										this.jtextareaStatus.append("Air Pressure Values: " + hrmhdHrmHeader.getBoolAirPressureValues() + "\n");
									}
										
									// get Date
									strKey = "Date=";		
									strValue = "";
									// Date must be present and non-empty; it is not parsed by
									// itself but joined with StartTime below.
									intIndex = strIn.indexOf(strKey);
									if (intIndex > 0)
									{
										intTempIndex = intIndex + strKey.length();
										strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
										intTempIndex += strValue.length();
										chTemp = ' ';
										while (intTempIndex < strIn.length() && chTemp != chNewLine)
										{
											chTemp = strIn.charAt(intTempIndex++);
										}
										if (strValue != null && strValue.length() > 0)
										{
											String strDate = strValue;
													
											if (strDate != null && strDate.length() > 0)
											{						
												// get StartTime
												strKey = "StartTime=";
												strValue = "";
												intIndex = strIn.indexOf(strKey);
												if (intIndex > 0)
												{
													intTempIndex = intIndex + strKey.length();
													strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
													intTempIndex += strValue.length();
													chTemp = ' ';
													while (intTempIndex < strIn.length() && chTemp != chNewLine)
													{
														chTemp = strIn.charAt(intTempIndex++);
													}
													// StartTime keeps only the part before the first
													// dot, for example 10:15:30.0 becomes 10:15:30; a
													// dot at position 0 leaves the value unchanged
													// because the test requires an index above zero.
													if (strValue != null && strValue.length() > 0)
													{	
														// strip whatever follows the decimal point (e.g. milliseconds, etc.)
														// setup & parse first portion
														intIndex = -1;
														String strStartTime = null;
														intIndex = strValue.indexOf('.');
														if (intIndex > 0 && intIndex < strValue.length())
														{
															strStartTime = strValue.substring(0, intIndex);
														}
														else
														{
															strStartTime = strValue;
														}
														
														if (strStartTime != null && strStartTime.length() > 0)
														{
															// Date and StartTime are joined before parsing. For
															// example, Date "20050312" and StartTime "10:15:30"
															// give "20050312 10:15:30". If parsing fails, or date
															// and time are all zero, nothing after this point in
															// the header is read, so the method returns false.
															SimpleDateFormat dtfmtFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
															ParsePosition parpsPos = null;
															Date dateRecordStart = new Date();
															parpsPos = new ParsePosition(0); 
															
															// combine into one string before parsing
															strKey = strDate + " " + strStartTime;
															// parse(String, ParsePosition) returns null instead
															// of throwing when the text does not fit the
															// pattern. SimpleDateFormat is lenient by default,
															// so out-of-range fields roll over into the next
															// unit rather than being rejected.
															dateRecordStart = dtfmtFormat.parse(strKey, parpsPos);
															
															if (dateRecordStart != null && !strKey.equals("00000000 00:00:00"))
															{
																// Header start date and record start date begin
																// equal; parseHRMRecords computes the time of each
																// sample from the record start date.
																hrmhdHrmHeader.setDateHeaderStartDate(dateRecordStart);
																hrmhdHrmHeader.setDateRecordStartDate(dateRecordStart);
																
																if (!this.boolConsoleMode && this.jtextareaStatus != null)
																{
																	this.jtextareaStatus.append("Start Date: " + JWHGTUtil.dateToString(hrmhdHrmHeader.getDateRecordStartDate()) + " " + JWHGTUtil.dateTimeToString(hrmhdHrmHeader.getDateRecordStartDate()) + "\n");
																}
																
																// get Length
																strKey = "Length=";
																strValue = "";
																intIndex = strIn.indexOf(strKey);
																if (intIndex > 0)
																{
																	intTempIndex = intIndex + strKey.length();
																	strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
																	intTempIndex += strValue.length();
																	chTemp = ' ';
																	while (intTempIndex < strIn.length() && chTemp != chNewLine)
																	{
																		chTemp = strIn.charAt(intTempIndex++);
																	}
																	if (strValue != null && strValue.length() > 0)
																	{
																		// strip fraction (everything beyond decimal point)
																		// setup & parse first portion
																		intIndex = -1;
																		String strLength = "";
																		intIndex = strValue.indexOf('.');
																		if (intIndex > 0 && intIndex < strValue.length())
																		{
																			strLength = strValue.substring(0, intIndex);
																		}
																		else
																		{
																			strLength = strValue;
																		}

																		if (strLength != null && strLength.length() > 0)
																		{
																			// Example: Length=01:02:03.4 is cut to 01:02:03
																			// before conversion to seconds. The seconds pass
																			// through a Date and back, and the result is stored
																			// as the record training time, which parseHRMRecords
																			// replaces once it has parsed at least one sample.
																			int intTrainingTime = JWHGTUtil.convertHHMMSSToSeconds(strLength);
																			
																			java.util.Date dateConvertDate = new java.util.Date(intTrainingTime * 1000);
																			
																			if (dateConvertDate != null && !dateConvertDate.equals("00:00:00"))
																			{
																				hrmhdHrmHeader.setIntTotalRecordTrainingTime(((int)(dateConvertDate.getTime() / 1000)));
																					
																				if (!this.boolConsoleMode && this.jtextareaStatus != null)
																				{
																					this.jtextareaStatus.append("Total Header Training Time: " + JWHGTUtil.secondsToHHMMSS(hrmhdHrmHeader.getIntTotalRecordTrainingTime()) + "\n");
																				}
																			}
																		}
																	}
																}
																
																// get Interval
																strKey = "Interval=";
																strValue = "";
																intIndex = strIn.indexOf(strKey);
																if (intIndex > 0)
																{
																	intTempIndex = intIndex + strKey.length();
																	strValue = JWHGTUtil.readLine(strIn, intTempIndex, chNewLine, '"').trim();
																	intTempIndex += strValue.length();
																	chTemp = ' ';
																	while (intTempIndex < strIn.length() && chTemp != chNewLine)
																	{
																		chTemp = strIn.charAt(intTempIndex++);
																	}
																	if (strValue != null && strValue.length() > 0)
																	{														
																		String strInterval = strValue;

																		if (strInterval != null && strInterval.length() > 0)
																		{
																			// A null result, zero or a negative value ends
																			// header parsing with false; only a positive
																			// interval is stored.
																			Integer intTempObj = JWHGTUtil.editStringToInteger(strInterval);
																			if (intTempObj != null && intTempObj.intValue() > 0)
																			{
																				// The interval is stored before the 238 test, so
																				// runPolarHRM106Import can read it from the header
																				// to choose its error message.
																				hrmhdHrmHeader.setIntInterval(intTempObj);
																				
																				if (!this.boolConsoleMode && this.jtextareaStatus != null)
																				{
																					this.jtextareaStatus.append("HRM Interval Value: " + hrmhdHrmHeader.getIntInterval() + "\n");
																				}
																				
																				// an interval of 238 marks a read mode that is not supported
																				if (intTempObj.intValue() != 238)
																				{
																					boolSuccess = true;
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
				
			// only parse Note, IntTimes sections if no problems were found
			if (boolSuccess)
			{			
				// get Note
				String strNote = "";
				String strLine = "";
				intIndex = -1;
				// [Note] may appear anywhere in the text at an index above zero; its heading line
				// is read and skipped, and the loop below collects the lines that follow.
				intIndex = strIn.indexOf("[Note]");
				if (intIndex > 0 && intIndex < strIn.length())
				{
					strLine = JWHGTUtil.readLine(strIn, intIndex, chNewLine, '"').trim();
					intIndex += strLine.length();
					char chTemp = ' ';
					while (intIndex < strIn.length() && chTemp != chNewLine)
					{
						chTemp = strIn.charAt(intIndex++);
					}
					
					// Trimmed lines are appended without separators until an empty line, the end
					// of the text, or more than 250 collected characters; the result is then cut
					// to 250. Example: note lines Ride and hills followed by a blank line give
					// Ridehills.
					while (strNote != null && strNote.length() <= 250 &&
						strLine != null && strLine.length() > 0 && intIndex > 0 && intIndex < strIn.length())
					{
						strLine = JWHGTUtil.readLine(strIn, intIndex, chNewLine, '"').trim();
						strNote += strLine;
						intIndex += strLine.length();										
						
						chTemp = ' ';
						while (intIndex < strIn.length() && chTemp != chNewLine)
						{
							chTemp = strIn.charAt(intIndex++);
						}
					}
					
					if (strNote != null && strNote.length() > 0)
					{
						// cut off anything over the maximum length
						if (strNote.length() > 250)
						{
							strNote = strNote.substring(0, 250);
						}
						
						// screen out for console mode
						if (!this.boolConsoleMode && this.jtextareaStatus != null)
						{
							this.jtextareaStatus.append("\nActivity Notes:\n");
							this.jtextareaStatus.append(strNote + "\n");
						}
					}
					else
					{
						strNote = "";
					}
				}
				
				// set values parsed from Note section
				hrmhdHrmHeader.setStrActivityNotes(strNote);

				
				// get IntTimes
				Vector vecLapTimeRecords = new Vector();
				intIndex = -1;
				// Each [IntTimes] entry spans several lines. Its first line holds tab-separated
				// fields with the lap time in field 0, average HR in field 3 and maximum HR in
				// field 4. Under the new mode scheme an entry is five lines long and the
				// temperature is field 3 of its fourth line; under the old scheme three lines are
				// consumed and no temperature is read.
				intIndex = strIn.indexOf("[IntTimes]");
				if (intIndex > 0 && intIndex < strIn.length())
				{		
					strLine = JWHGTUtil.readLine(strIn, intIndex, chNewLine, '"').trim();
					intIndex += strLine.length();
					char chTemp = ' ';
					while (intIndex < strIn.length() && chTemp != chNewLine)
					{
						chTemp = strIn.charAt(intIndex++);
					}

					if (!this.boolConsoleMode && this.jtextareaStatus != null)
					{
						this.jtextareaStatus.append("\nLap Times: ");
					}
							
					int intIndexItems = 0;
					
					// The loop stops at the first empty line, which ends the section, or at the
					// end of the text.
					while (strLine != null && strLine.length() > 0 && intIndex > 0 && intIndex < strIn.length())
					{
						strLine = JWHGTUtil.readLine(strIn, intIndex, chNewLine, '"');
						
						// number of lines read for the current IntTimes entry
						intIndexItems = 1;
						
						strLine = strLine.trim();
						intIndex += strLine.length();
						
						chTemp = ' ';
						while (intIndex < strIn.length() && chTemp != chNewLine)
						{
							chTemp = strIn.charAt(intIndex++);
						}
															
						if (strLine != null && strLine.length() > 0)
						{
							// split the IntTimes entry into its tab-separated fields
							Vector vecCSVFields = JWHGTUtil.getVecCSVFields(strLine, '\t', '"');
							
							String strTime = ""; 
							String strField = "";
							Integer intTempObj = null;
							int intTime = -1;
							double doubleTemp = -1.0;
							
							if (vecCSVFields != null && vecCSVFields.size() > 0)
							{
								// get Time
								strTime = vecCSVFields.get(0).toString();
								if (strTime != null && strTime.length() > 0)
								{
									// x 1000 to put into milliseconds
									intTime = JWHGTUtil.convertHHMMSSToSeconds(strTime);
									// The lap time is kept as a Date holding the offset in
									// milliseconds; for example 00:05:30 becomes 330 seconds and
									// Date(330000), and runPolarHRM106Import divides getTime() by
									// 1000 to get the seconds back.
									java.util.Date dateConvertDate = new java.util.Date(intTime * 1000);
									
									if (dateConvertDate != null)
									{
										// save interval data
										JWHGTHrmLapTimeRecord hrmLapTimeRecord = new JWHGTHrmLapTimeRecord();
										// Lap numbers are 1-based and follow the number of laps
										// already stored, so entries whose time field is empty do
										// not leave gaps in the numbering.
										hrmLapTimeRecord.setIntRecordNumber(vecLapTimeRecords.size() + 1);
										hrmLapTimeRecord.setDateDateValue(dateConvertDate);															

										if (!this.boolConsoleMode && this.jtextareaStatus != null)
										{
											if (hrmLapTimeRecord.getIntRecordNumber() == 1)
											{
												this.jtextareaStatus.append("\n");
											}
										}
										
										String strLapTime = "Lap Time " + hrmLapTimeRecord.getIntRecordNumber() + ":  " + JWHGTUtil.secondsToHHMMSS(((int)(hrmLapTimeRecord.getDateDateValue().getTime() / 1000)));
										
										if (!this.boolConsoleMode && this.jtextareaStatus != null)
										{
											this.jtextareaStatus.append(strLapTime + "\n");
											this.jtextareaStatus.moveCaretPosition(this.jtextareaStatus.getText().length()-1);
										}
										
										// get HR
										strField = vecCSVFields.get(3).toString();
										if (strField != null && strField.length() > 0)
										{
											intTempObj = JWHGTUtil.editStringToInteger(strField);
											if (intTempObj != null)
											{
												// set HR in record
												hrmLapTimeRecord.setIntAverageHRValue(intTempObj);
											}
										}

										// get Max HR
										strField = vecCSVFields.get(4).toString();
										if (strField != null && strField.length() > 0)
										{
											intTempObj = JWHGTUtil.editStringToInteger(strField);
											if (intTempObj != null)
											{
												// set MaxHR in record
												hrmLapTimeRecord.setIntMaximumHRValue(intTempObj);
											}
										}

										// The new scheme reads three more lines of the entry;
										// intIndexItems counts lines consumed and ends at 4, so
										// the shared loop below reads one more. Trace: 1 after the
										// first line, then 2, 3 and 4 here, and 5 in the skip
										// loop.
										if (!boolModeIsOldMode)
										{
											// read the following lines of this entry; the last one read holds the temperature
											while (strLine != null && strLine.length() > 0 && intIndexItems <= 3 && intIndex > 0 && intIndex < strIn.length()) 	
											{
												strLine = JWHGTUtil.readLine(strIn, intIndex, chNewLine, '"');
												intIndexItems++;
												strLine = strLine.trim();
												intIndex += strLine.length();
												
												chTemp = ' ';
												while (intIndex < strIn.length() && chTemp != chNewLine)
												{
													chTemp = strIn.charAt(intIndex++);
												}
											}
											
											if (strLine != null && strLine.length() > 0)
											{
												vecCSVFields = JWHGTUtil.getVecCSVFields(strLine, '\t', '"');
												if (vecCSVFields != null && vecCSVFields.size() > 3)
												{
													// get Temperature
													strField = vecCSVFields.get(3).toString();
													if (strField != null && strField.length() > 0)
													{
														intTempObj = JWHGTUtil.editStringToInteger(strField);
														if (intTempObj != null)
														{
															doubleTemp = -1.0;
															// The temperature column holds a whole number; the
															// units flag from the mode string decides which
															// JWHGTUtil conversion produces the value stored on
															// the lap.
															if (hrmhdHrmHeader.getBoolUsUnits())
															{
																doubleTemp = JWHGTUtil.convertTemperatureHrmFahrenheitToCelsius(intTempObj);
															}
															else
															{
																doubleTemp = JWHGTUtil.convertTemperatureHrmCelsiusToCelsius(intTempObj);
															}
															
															// set Temperature in record
															hrmLapTimeRecord.setDoubleTemperatureValue(doubleTemp);
															
															// A non-zero raw value switches the header's
															// temperature flag on; zero readings are stored on
															// the lap but do not count as temperature data.
															if (intTempObj.intValue() != 0)
															{
																if (!hrmhdHrmHeader.getBoolTemperatureValues())
																{
																	// set flag for temp to true
																	hrmhdHrmHeader.setBoolTemperatureValues(true);
																}
															}
															
															if (hrmhdHrmHeader.getBoolTemperatureValues())
															{
																String strTemperature = "    Temperature: " + JWHGTUtil.doubleToTemperatureString(hrmLapTimeRecord.getDoubleTemperatureValue());
															}
														}
													}
												}
											}
										}
										else
										{
											// old mode: go straight to the remaining lines
											intIndexItems = 3;
										}
																				
										vecLapTimeRecords.add(hrmLapTimeRecord);
									}
								}
							}

							// skip the remaining lines of this entry
							while (strLine != null && strLine.length() > 0 && intIndexItems < 5 && intIndex > 0 && intIndex < strIn.length()) 	
							{
								// Runs until intIndexItems reaches 5: one more line under the new
								// scheme, two under the old one, so the next pass of the outer
								// loop starts on the next entry's first line. It also stops early
								// at an empty line or the end of the text.
								strLine = JWHGTUtil.readLine(strIn, intIndex, chNewLine, '"');
								intIndexItems++;
								strLine = strLine.trim();
								intIndex += strLine.length();
								
								chTemp = ' ';
								while (intIndex < strIn.length() && chTemp != chNewLine)
								{
									chTemp = strIn.charAt(intIndex++);
								}
							}
						}
					}
							
					// None is shown when the section produced no laps; the empty vector is still
					// stored on the header.
					if (vecLapTimeRecords == null || vecLapTimeRecords.size() == 0)
					{
						strLine = "None";
						
						if (!this.boolConsoleMode && this.jtextareaStatus != null)
						{
							this.jtextareaStatus.append(strLine + "\n");
						}
					}
							
					strLine = "\nTemperature Values: " + hrmhdHrmHeader.getBoolTemperatureValues();
					
					if (!this.boolConsoleMode && this.jtextareaStatus != null)
					{
						this.jtextareaStatus.append(strLine + "\n");
						this.jtextareaStatus.moveCaretPosition(this.jtextareaStatus.getText().length()-1);
					}
				}
						
				// set values parsed from IntTimes section
				hrmhdHrmHeader.setVecLapTimeRecords(vecLapTimeRecords);

			}
		}
						
		// return
		return boolSuccess;
	}


	/**
	 *	Parses the hr records of a complete HRM file, that is already read and passed as filetext.
	 *	The parsed records are only saved in the JWHGTImporter class instance variables and not returned.
	 */
	public boolean parseHRMRecords(String inputStringFiletext) {
		// Reads the [HRData] section of the full HRM text into JWHGTHrmHrRecord objects, one per
		// non-empty line, using hrmhdHrmHeader for the column flags, units, interval and start
		// date, so parseHRMHeader must have run first. It also sums a distance from speed and
		// stores training time and distance totals on the header. Returns true once the section is
		// found, even if no line parses, and false for empty text or a text without [HRData].
		boolean parsedSuccessfully = false;

		// Vector and counters are reset here, so the counts runPolarHRM106Import logs afterwards
		// belong to this parse.
		vecHrmHrRecords = new Vector();
		intNumTotalRecords = 0;
		intNumSuccess = 0;

		try {

			if (inputStringFiletext != null && inputStringFiletext.length() > 0) {

				int intIndexOfHRData = 0;
				String strTempHrm = "";

				// Pos from which to read onwards.
				intIndexOfHRData = inputStringFiletext.indexOf("[HRData]");

				// Separator detection is repeated here independently of parseHRMHeader: the
				// [HRData] heading is eight characters long, so more than 20 after trimming means
				// the read ran past the line end. The retries use CR and then the system line
				// separator.
				char charReadStopAt = '\n';

				if (intIndexOfHRData > 0 && intIndexOfHRData < inputStringFiletext.length()) {

					/**
					 *	The line separator of the HRM file depends on the system that created it.
					 *	A line that is read too long means that the tried separator is not used:
					 *	try LF first, then CR, then the system line separator.
					 */
					strTempHrm = JWHGTUtil.readLine(inputStringFiletext, intIndexOfHRData, charReadStopAt, '"').trim();
					// Try CR.
					if (strTempHrm != null && strTempHrm.length() > 20) {
						charReadStopAt = '\r';
						strTempHrm = JWHGTUtil.readLine(inputStringFiletext, intIndexOfHRData, charReadStopAt, '"').trim();
						// Try system line separator.
						if (strTempHrm != null && strTempHrm.length() > 20) {
							
							String strTempLineSeparator = System.getProperty("line.separator");
							if (strTempLineSeparator != null && strTempLineSeparator.length() > 0) {
								// could be \r or \n or \r\n
								charReadStopAt = strTempLineSeparator.charAt(0);
								strTempHrm = JWHGTUtil.readLine(inputStringFiletext, intIndexOfHRData, charReadStopAt, '"').trim();
							}
						}
					}

					// Column index within the current sample line; it advances past each column
					// the header flags declare present, so the flags must match the file's column
					// layout.
					int intTempType = 0;
					// Cumulated distance in meters.
					double doubleTempValue = 0d;
					double doubleTempValueSpeed = 0d;
					String strTempContent = "";

					/**
					 *	Conversion factor.
					 */
					int intFactorSpeed = 1;

					/**
					 *	Read position in the filetext.
					 */
					int intIndex = 0;

					if (hrmhdHrmHeader.getStrSMode() != null
						&& (hrmhdHrmHeader.getStrHrmVersion().equals("102") || hrmhdHrmHeader.getStrHrmVersion().equals("105"))) {
						intFactorSpeed = 1;

					}
					else {
						intFactorSpeed = 1;
					}

					/**
					 *	Read the sample records. Use low level parsing instead of StringTokenizer. Speed and memory efficiency.
					 */
					String strTempContentLine = "";

					char charCSVSeparator = '\t';

					// Skip the rest of the section header line.
					intIndex = intIndexOfHRData + strTempHrm.length();
					char ch = ' ';
					while (intIndex < inputStringFiletext.length() && ch != charReadStopAt) {
						ch = inputStringFiletext.charAt(intIndex);
						intIndex++;
					}

					if (!boolConsoleMode && jtextareaStatus != null) {
						jtextareaStatus.append("\nTotal processed records: 0");
					}

					// Record numbers start with 1.
					intNumTotalRecords = 1;
					JWHGTHrmHrRecord hrmhrActRecord = null;
					Date dateTempTime = null;
					Integer integerTemp = null;
					Vector vecTempFields = null;
					Date dateCurrent = null;
					while (intIndex > 0 && intIndex < inputStringFiletext.length()) {
						// Live counter update: the status text ends with the previous count n-1,
						// and as many trailing characters as that count has are replaced by n.
						// Example: at n = 10 the text ends with 9, so that one character becomes
						// 10. The 0 appended before the loop matches n = 1.
						if (!boolConsoleMode && jtextareaStatus != null) {
							// Replace the record counter at the end of the status text.
							String strTemp = jtextareaStatus.getText();
							jtextareaStatus.moveCaretPosition(strTemp.length() - 1);
							if (strTemp != null && strTemp.length() > ("" + (intNumTotalRecords - 1)).length()) {
								jtextareaStatus.replaceRange("" + intNumTotalRecords, strTemp.length() - ("" + (intNumTotalRecords - 1)).length(), strTemp.length());
							}

						}

						hrmhrActRecord = new JWHGTHrmHrRecord();
						hrmhrActRecord.setIntRecordNumber(intNumTotalRecords);

						dateCurrent = null;

						// Only if the header has a start date.
						if (hrmhdHrmHeader.getDateRecordStartDate() != null) {

							// Offset of the actual record from the start date.
							dateTempTime = new Date((intNumTotalRecords - 1) * hrmhdHrmHeader.getIntInterval() * 1000);

							// Sample time = record start date + (n-1) × interval seconds. Example:
							// interval 5 and record 4 give 15000 ms, so the sample is stamped 15
							// seconds after the start. Without a start date the record gets no
							// time.
							dateCurrent = new Date(hrmhdHrmHeader.getDateRecordStartDate().getTime() + dateTempTime.getTime());
							hrmhrActRecord.setDateTimeValue(dateCurrent);

						}

						// Each line is read with the separator found above and trimmed; an empty
						// line still uses up a record number and an interval step.
						strTempContentLine = JWHGTUtil.readLine(inputStringFiletext, intIndex, charReadStopAt, '"').trim();
						intIndex += strTempContentLine.length();
						// Skip the line separator.
						ch = ' ';
						while (intIndex < inputStringFiletext.length() && ch != charReadStopAt) {
							ch = inputStringFiletext.charAt(intIndex);
							intIndex++;
						}

						if (strTempContentLine != null && strTempContentLine.length() > 0) {
							// Fields are tab separated, with the double quote as quote character.
							vecTempFields = JWHGTUtil.getVecCSVFields(strTempContentLine, charCSVSeparator, '"');

							// First field of the record.
							intTempType = 0;
							// Field 0 is heart rate; a zero, negative or non-numeric value leaves
							// the record's HR unset.
							strTempContent = vecTempFields.get(intTempType).toString();

							// HR Values.
							intTempType++;
							integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
							if (integerTemp != null && integerTemp.intValue() > 0) {
								hrmhrActRecord.setIntHRValue(integerTemp);
							}

							// Speed values in 0.1 km/h or 0.1 mph.
							if (hrmhdHrmHeader.getBoolSpeedValues()) {

								// Only if value available
								if (intTempType < vecTempFields.size()) {
									strTempContent = vecTempFields.get(intTempType).toString();
									doubleTempValueSpeed = 0d;
									integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
									if (integerTemp != null && integerTemp.intValue() > 0) {

										// Speed is stored in tenths, so the value is divided by 10
										// before conversion to metres per second; for example 253
										// with metric units is 25.3 km/h before conversion. The US
										// units flag selects the mph conversion instead.
										if (hrmhdHrmHeader.getBoolUsUnits()) {
											// Imperial.
											doubleTempValueSpeed = JWHGTUtil.convertSpeedMphToMs((integerTemp.doubleValue() / 10));

										}
										else {
											// Metric.
											doubleTempValueSpeed = JWHGTUtil.convertSpeedKmhToMs((integerTemp.doubleValue() / 10));
										}
										hrmhrActRecord.setDoubleSpeedValue(doubleTempValueSpeed);

										// Distance grows by speed × interval for each sample with
										// a positive speed; for example 7 m/s at a 5 second
										// interval adds 35 metres. Samples without a speed add
										// nothing.
										doubleTempValue += doubleTempValueSpeed * hrmhdHrmHeader.getIntInterval();

									}
									// The index moves on whenever the speed column exists, even
									// when its value is zero or unreadable, so the following
									// columns stay aligned.
									intTempType++;
								}
							}

							// Cadence.
							if (hrmhdHrmHeader.getBoolCadenceValues() && intTempType < vecTempFields.size()) {
								strTempContent = vecTempFields.get(intTempType).toString();
								integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
								if (integerTemp != null && integerTemp.intValue() > 0) {
									hrmhrActRecord.setIntCadenceValue(integerTemp);

								}
								intTempType++;
							}

							// Altitude / Elevation.
							if (hrmhdHrmHeader.getBoolAltitudeValues() && intTempType < vecTempFields.size()) {
								strTempContent = vecTempFields.get(intTempType).toString();
								double doubleTempValueAltitude = 0d;
								integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
								if (integerTemp != null && integerTemp.intValue() > 0) {
									doubleTempValueAltitude = integerTemp.doubleValue();
									// Altitude values of version 102 files are multiplied by 10;
									// with the US units flag the value is then converted from feet
									// to metres.
									if (hrmhdHrmHeader.getStrSMode() != null && hrmhdHrmHeader.getStrHrmVersion().equals("102")) {
										doubleTempValueAltitude *= 10d;
									}
									if (hrmhdHrmHeader.getBoolUsUnits()) {
										doubleTempValueAltitude = JWHGTUtil.convertFtToM(doubleTempValueAltitude);
									}
									hrmhrActRecord.setDoubleAltitudeValue(doubleTempValueAltitude);

								}
								intTempType++;
							}

							// Power.
							if (hrmhdHrmHeader.getBoolPowerValues() && intTempType < vecTempFields.size()) {
								strTempContent = vecTempFields.get(intTempType).toString();
								integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
								if (integerTemp != null && integerTemp.intValue() > 0) {
									// Has a valid Power Value for actual record after import.
									hrmhrActRecord.setIntPowerValue(integerTemp);
								}
								intTempType++;
							}

							// Power Left/Right Balance and Pedaling Index.
							if (hrmhdHrmHeader.getBoolPowerLRBalanceValues() || hrmhdHrmHeader.getBoolPowerPedallingIndexValues()) {

								// Only if value available in actual record.
								if (intTempType < vecTempFields.size()) {
									// LR balance and pedalling index share a single column, read
									// when either flag is set; a record too short for it clears
									// both header flags, so later records no longer look for that
									// column.
									strTempContent = vecTempFields.get(intTempType).toString();
									integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
									if (integerTemp != null && integerTemp.intValue() > 0) {
										hrmhrActRecord.setIntPowerBalanceAndPedallingIndexValue(integerTemp);
									}
									intTempType++;
								}
								else {
									// The record has no such value, so the header flags are reset.
									hrmhdHrmHeader.setBoolPowerLRBalanceValues(false);
									hrmhdHrmHeader.setBoolPowerPedallingIndexValues(false);
								}
							}

							// Air/Barometric Pressure.
							if (hrmhdHrmHeader.getBoolAirPressureValues()) {
								if (intTempType < vecTempFields.size()) {
									// A value is available
									strTempContent = vecTempFields.get(intTempType).toString();
									integerTemp = JWHGTUtil.editStringToInteger(strTempContent);
									if (integerTemp != null && integerTemp.intValue() > 0) {
										hrmhrActRecord.setIntAirPressureValue(integerTemp);
									}
									intTempType++;

								}
								else {
									// The record has no such value, so the header flag is reset.
									hrmhdHrmHeader.setBoolAirPressureValues(false);
								}
							}

							// Approx. distance cumulated up to the actual record.
							if (hrmhdHrmHeader.getBoolSpeedValues()) {
								// Each record stores the distance accumulated up to and including
								// itself, so the last record holds the total.
								hrmhrActRecord.setDoubleImportDistanceMetersValue(doubleTempValue);
							}

							// Add to hr vector, in memory table.
							vecHrmHrRecords.add(hrmhrActRecord);
							intNumSuccess++;

						} // end if content != null
						intNumTotalRecords++;
					} // end while there are still samples

					// Removes the increment made after the last line, matching the start value of
					// 1.
					if (intNumTotalRecords > 0) {
						intNumTotalRecords = intNumTotalRecords - 1;
					}
					if (!boolConsoleMode && jtextareaStatus != null) {
						    jtextareaStatus.append("\nSuccessfully parsed records: " + intNumSuccess + "\n");
							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
					}

					/**
					 *	Set the read values in the header and calculate other infos.
					 */
					if (hrmhdHrmHeader != null && intNumSuccess > 0) {
						// Record training time is (parsed records - 1) × interval, the span from
						// the first sample to the last. Example: 721 records at 5 seconds give
						// 3600 seconds. A header without a positive training time takes this
						// value.
						hrmhdHrmHeader.setIntTotalRecordTrainingTime((intNumSuccess - 1) * hrmhdHrmHeader.getIntInterval());

						if (hrmhdHrmHeader.getIntTotalHeaderTrainingTime() <= 0) {
							hrmhdHrmHeader.setIntTotalHeaderTrainingTime(hrmhdHrmHeader.getIntTotalRecordTrainingTime());
						}

						if (!boolConsoleMode && jtextareaStatus != null) {
							   jtextareaStatus.append("\nTotal Record Training Time: " + JWHGTUtil.secondsToHHMMSS(hrmhdHrmHeader.getIntTotalRecordTrainingTime()) + " \n\n");
								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
						}
						// The speed-based total is stored both rounded to whole metres and
						// unrounded; the average shown divides the rounded distance by the header
						// training time in seconds.
						if (doubleTempValue > 0) {
							hrmhdHrmHeader.setIntTotalDistanceSpeed((int) Math.round(doubleTempValue));

							hrmhdHrmHeader.setDoubleTotalImportDistanceMeters(doubleTempValue);

							// Just for interest information
							if (!boolConsoleMode && jtextareaStatus != null) {
								jtextareaStatus.append("Approx. Total Distance (Speed): " + hrmhdHrmHeader.getIntTotalDistanceSpeed() + " m\n");
								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);

								if (hrmhdHrmHeader.getIntTotalHeaderTrainingTime() > 0) {
									double doubleSpeedMeterSecondAverage = (double) hrmhdHrmHeader.getIntTotalDistanceSpeed() / hrmhdHrmHeader.getIntTotalHeaderTrainingTime();
									String strEuroMultiSpeedAverage = "Approx. Average Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleSpeedMeterSecondAverage) + "\n";
									jtextareaStatus.append(strEuroMultiSpeedAverage);
									jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);

								}
							}
						}
					}

					/**
					 *	Finished.
					 */
					parsedSuccessfully = true;

				}
				else {

					/**
					 *	No HR Data. Use information for user specific output media.
					 */
					String strErrorMessage = "Import aborted. No HR data found.";
					if (!boolConsoleMode) {
						Toolkit.getDefaultToolkit().beep();
						JOptionPane.showMessageDialog(jframeGuiOwner, strErrorMessage, "Error", JOptionPane.ERROR_MESSAGE);
						if (jtextareaStatus != null) {
							jtextareaStatus.append("\n" + strErrorMessage + "\n");
						}

					}
					else {
						System.out.println(strErrorMessage);
					}
					// Write to application file log.
					if (boolLog) {
						bwLog.write("[" + new Date().toString() + "] " + strErrorMessage);
						bwLog.newLine();
						bwLog.flush();
					}
				}

			}
			else {

				// inputStringFiletext Invalid.
				String strErrorMessage = "Import aborted. Invalid filetext to parse for HR data records.";
				if (!boolConsoleMode) {

					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(jframeGuiOwner, strErrorMessage, "Error", JOptionPane.ERROR_MESSAGE);
					if (jtextareaStatus != null) {
						jtextareaStatus.append("\n" + strErrorMessage + "\n");
					}
				}
				else {
					System.out.println(strErrorMessage);
				}
				// Write to application file log.
				if (boolLog) {
					bwLog.write("[" + new Date().toString() + "] " + strErrorMessage);
					bwLog.newLine();
					bwLog.flush();
				}

			}

		}
		catch (IOException ioException) {
			    // Reached when writing an error to the log fails; the message is shown like the
			    // other errors and false is returned.
			    String strErrorMessage = "\nFatal Error. Couldn't write to log file:\n" + ioException;
				if (! boolConsoleMode) {
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(jframeGuiOwner, strErrorMessage, "Error", JOptionPane.ERROR_MESSAGE);
					if (jtextareaStatus != null) {
						jtextareaStatus.append("\n" + strErrorMessage + "\n");
					}

				} else {
					System.out.println(strErrorMessage);
				}
		
		}

		return parsedSuccessfully;
	} // end parseHRMRecords()


	/**
	 * Imports a GPX file: clears the main application's GPX target, reads the file as UTF-8,
	 * re-reads it when the XML declaration names another known encoding, preprocesses the text
	 * with JWHGTTagParser and then calls parseGPXHeader and parseGPXRecords on the same parser
	 * object. The header and records reach the main application only after both parsers succeed,
	 * and true is returned in that case.
	 */
	public boolean runGPXImport()
	{
		boolean boolResult = false;
		String strStatusReport;
		
		/*
		 * Init Header and Record Vector
		 */
		if(myMainApp != null)
		{
			// Both targets are cleared first, so a failed import leaves no GPX data from an
			// earlier import in the main application.
			myMainApp.setGpxHeader(null);
		}

		if(myMainApp != null)
		{
			myMainApp.setVecGpxRecords(null);
		}
		
		/*
		 * Init local variables
		 */
		FileInputStream fis = null;
		BufferedReader br = null;
		String strXmlEncoding = "";
		JWHGTTagParser xmltp = null;
		Hashtable htXmlTagAttributes = null;
		String strTempXmlTagValue;

		int intFileBufferSize = IMPORTBUFFERSIZEGPXTCX; //50 MByte Buffer to read input file
		int intCharactersRead = 0;
		char[] auchFileBuffer;		
		// The outer try receives log-write failures from the invalid-file branch and the inner
		// catch; errors inside the file-reading block are handled by the inner try.
		try
		{
			// Check if file is valid and has expected file format extension
			if((this.filSourceFile.isFile() == true)
				&& (this.filSourceFile.exists() == true)
				&& (JWHGTUtil.getFileExtension(this.filSourceFile).toLowerCase()
					.equals(JWHGT.strarrGpxImportFileFormatExtensions[0])))
			{
				try
				{
					// Create File Input Stream
					fis = new FileInputStream(this.filSourceFile);
					
					// Create BufferedReader with UTF-8 encoding
					br = new BufferedReader(new InputStreamReader(fis, "UTF-8")); 
												
					// Create buffer and read input file to the end
					intFileBufferSize = IMPORTBUFFERSIZEGPXTCX; //50 MByte buffer
					// A char array of 52,428,800 entries takes about 100 MB of heap, since a Java
					// char is two bytes; the whole file must fit in it, as only one read fills it.
					auchFileBuffer = new char[intFileBufferSize];
					// One read call fills at most IMPORTBUFFERSIZEGPXTCX chars; a longer file is parsed only
					// up to that point, and a short read from the reader also truncates the text.
					intCharactersRead = br.read(auchFileBuffer, 0, intFileBufferSize);

					if(intCharactersRead > 0)
					{
						// The parser gets exactly the characters read, and the buffer is released
						// right after to free memory before parsing begins.
						xmltp = new JWHGTTagParser(new String(auchFileBuffer, 0, intCharactersRead));
						
						// Close streams
						if(br != null) { br.close(); br = null; }
						if(fis != null) { fis.close(); fis = null; }
						auchFileBuffer = null;

						/*
						 * If the <?xml ... ?> tag provides an "encoding" attribute naming one of the
						 * known encodings other than UTF-8, the file is read again with that encoding.
						 */
						strXmlEncoding = "";
						
						// The XML declaration is read to find an encoding attribute, looked up
						// case-insensitively; its value is trimmed, upper-cased and compared with
						// six known names. Example: encoding="iso-8859-1" selects ISO-8859-1 and
						// the file is read again with that charset, while an unrecognised name
						// such as windows-1252 keeps the UTF-8 text.
						strTempXmlTagValue = xmltp.readNextTagValue("?xml", 2, true);
						htXmlTagAttributes = null;
							
						if(strTempXmlTagValue != null)
						{
							htXmlTagAttributes = xmltp.getHtTagAttributes();
							
							if(htXmlTagAttributes != null)
							{
								Object objEncodingValue = JWHGTUtil.getHTValueCaseInsensitive(htXmlTagAttributes, "encoding");
								if(objEncodingValue != null)
								{
									strTempXmlTagValue = objEncodingValue.toString();
									
									if((strTempXmlTagValue != null) && (strTempXmlTagValue.length() > 0))
									{
										strTempXmlTagValue = strTempXmlTagValue.trim().toUpperCase();
										if(strTempXmlTagValue.equals("ISO-8859-1"))
										{
											strXmlEncoding = "ISO-8859-1";
										}
										else if(strTempXmlTagValue.equals("UTF-8"))
										{
											strXmlEncoding = "UTF-8";
										}
										else if(strTempXmlTagValue.equals("UTF-16"))
										{
											strXmlEncoding = "UTF-16";
										}
										else if(strTempXmlTagValue.equals("UTF-16LE"))
										{
											strXmlEncoding = "UTF-16LE";
										}
										else if(strTempXmlTagValue.equals("UTF-16BE"))
										{
											strXmlEncoding = "UTF-16BE";
										}
										else if(strTempXmlTagValue.equals("US-ASCII"))
										{
											strXmlEncoding = "US-ASCII";
										}

										// A second read is needed only for a recognised name other
										// than UTF-8, since the first read already decoded UTF-8;
										// setStrText swaps the text inside the same parser object,
										// which then goes on to preprocessing.
										if((strXmlEncoding.length() > 0)
											&& (strXmlEncoding.equals("UTF-8") == false))
										{
											//Open File with different encoding indicated by value of encoding attribute
											fis = new FileInputStream(this.filSourceFile);
											// Create BufferedReader with special encoding
											br = new BufferedReader(new InputStreamReader(fis, strXmlEncoding)); 
														
											// Create buffer and read input file to the end
											intFileBufferSize = IMPORTBUFFERSIZEGPXTCX; //50 MByte buffer
											auchFileBuffer = new char[intFileBufferSize];
											intCharactersRead = br.read(auchFileBuffer, 0, intFileBufferSize);

											// If the second read returns nothing, the parser keeps
											// the UTF-8 text, and the reopened streams are closed
											// by the checks after the branches.
											if(intCharactersRead > 0)
											{
												xmltp.setStrText(new String(auchFileBuffer, 0, intCharactersRead));
												
												// Close streams
												if(br != null) { br.close(); br = null; }
												if(fis != null) { fis.close(); fis = null; }
												auchFileBuffer = null;
												
												if((boolConsoleMode == false) && (jtextareaStatus != null))
												{
													jtextareaStatus.append("Special XML encoding: " + strXmlEncoding + "\n");
													jtextareaStatus.append("Re-open GPX file with " + strXmlEncoding + " encoding.\n\n");												
												}
											}
										}
									}
								}
								
							}
						}
						/*
						 * End of special encoding handling
						 */
						
						
						/*
						 * Preprocess imported GPX-file
						 */
						strStatusReport = "Start preprocessing GPX file.";
						if((boolConsoleMode == false) && (jtextareaStatus != null))
						{
							jtextareaStatus.append("\n" + strStatusReport + "\n");											
						}
						if(boolLog == true)
						{
							this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
							this.bwLog.newLine();
							this.bwLog.flush();
						}
						
						// preprocessText must succeed before any tag is parsed; a false result
						// ends the import with the XML compliance message.
						if(xmltp.preprocessText() == true)
						{
							strStatusReport = "GPX file preprocessed successfully.";
							if((boolConsoleMode == false) && (jtextareaStatus != null))
							{
								jtextareaStatus.append(strStatusReport + "\n\n");											
							}
							if(boolLog == true)
							{
								this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
								this.bwLog.newLine();
								this.bwLog.flush();
							}

							/*
							 * Parse header information from GPX-file
							 */
							strStatusReport = "Start parsing GPX header information.";
							if((boolConsoleMode == false) && (jtextareaStatus != null))
							{
								jtextareaStatus.append("\n" + strStatusReport + "\n\n");											
							}
							if(boolLog == true)
							{
								this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
								this.bwLog.newLine();
								this.bwLog.flush();
							}
							
							// parseGPXHeader sets gpxhdGpxHeader to null before checking its
							// input, so the null check catches a header that was never built.
							if((this.parseGPXHeader(xmltp) == true) && (this.gpxhdGpxHeader != null))
							{
									if(boolLog == true)
									{
			    						this.bwLog.write("XML Version: " + this.gpxhdGpxHeader.getStrXmlVersion());
	    								this.bwLog.newLine();
			    						this.bwLog.write("XML Encoding: " + this.gpxhdGpxHeader.getStrXmlEncoding());
	    								this.bwLog.newLine();
	    								this.bwLog.write("GPX Version: " + this.gpxhdGpxHeader.getStrGpxVersion());
	    								this.bwLog.newLine();
	    								this.bwLog.write("GPX Creator: " + this.gpxhdGpxHeader.getStrGpxCreator());
	    								this.bwLog.newLine();
	    								this.bwLog.write("Name: " + this.gpxhdGpxHeader.getStrName());
	    								this.bwLog.newLine();
	    								this.bwLog.write("Description: " + this.gpxhdGpxHeader.getStrDescription());
	    								this.bwLog.newLine();
	    								this.bwLog.write("Author Name: " + this.gpxhdGpxHeader.getStrAuthorName());
	    								this.bwLog.newLine();
	    								this.bwLog.write("Link URL: " + this.gpxhdGpxHeader.getStrLinkUrl());
	    								this.bwLog.newLine();
	    								this.bwLog.write("Link Text: " + this.gpxhdGpxHeader.getStrLinkText());
	    								this.bwLog.newLine();
			    						
	    								String strOutput;

			    						Vector vecWaypointRecords = this.gpxhdGpxHeader.getVecWaypointRecords();
			    						JWHGTGpxWaypointRecord gpxwr;
			    						
			    						// Waypoints come from the header's list, not from the
			    						// track records, and are logged one line each with
			    						// coordinates, time and name.
			    						for(int i = 0; ((vecWaypointRecords != null) && (i < vecWaypointRecords.size())); i++)
			    						{
			    							gpxwr = (JWHGTGpxWaypointRecord)vecWaypointRecords.get(i);
			    							
			    							if(gpxwr != null)
			    							{
			    								strOutput = "Waypoint " + gpxwr.getIntRecordNumber() + ":  ";
			    								
			    								strOutput = strOutput + "Latitude: " + gpxwr.getDoubleLatitudeValue() + "  ;  ";
				    							strOutput = strOutput + "Longitude: " + gpxwr.getDoubleLongitudeValue() + "  ;  ";
			    								
			    								strOutput = strOutput + "Date/Time: " + JWHGTUtil.dateToString(gpxwr.getDateTimeValue()) + " " + JWHGTUtil.dateTimeToString(gpxwr.getDateTimeValue()) + "  ;  ";
			    								strOutput = strOutput + "Name: " + gpxwr.getStrNameValue();

			    								this.bwLog.write(strOutput);
			    								this.bwLog.newLine();
			    							}
			    						}
	    						}
								
								strStatusReport = "GPX header information parsed successfully.";
								if((boolConsoleMode == false) && (jtextareaStatus != null))
								{
									jtextareaStatus.append("\n" + strStatusReport + "\n\n");								
								    jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
								}
								if(boolLog == true)
								{
									this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
									this.bwLog.newLine();
									this.bwLog.flush();
								}
								

								/*
								 * Parse data records from GPX-file
								 */
								strStatusReport = "Start parsing GPX data records.";
								if((boolConsoleMode == false) && (jtextareaStatus != null))
								{
									jtextareaStatus.append("\n" + strStatusReport + "\n");											
								    jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
								}
								if(boolLog == true)
								{
									this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
									this.bwLog.newLine();
									this.bwLog.flush();
								}
								// parseGPXRecords resets the parser index to 0, so it scans the
								// whole text wherever the header parse stopped.
								if((this.parseGPXRecords(xmltp) == true) && (this.vecGpxRecords != null))
								{
									strStatusReport = "GPX data records parsed successfully.";
									if((boolConsoleMode == false) && (jtextareaStatus != null))
									{
										jtextareaStatus.append("\n" + strStatusReport + "\n\n");
									    jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
								    }
									if(boolLog == true)
									{
										this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
										this.bwLog.newLine();

										this.bwLog.write("Total processed records: " + this.intNumTotalRecords);
										this.bwLog.newLine();

										this.bwLog.write("Successfully parsed records: " + this.intNumSuccess);
										this.bwLog.newLine();
										this.bwLog.flush();
									}
									
									/*
									 * Pass header and GPX record vector to the main application
									 */
									if((this.gpxhdGpxHeader != null) && (myMainApp != null))
									{
										myMainApp.setGpxHeader(this.gpxhdGpxHeader);
									}
									
									// An empty record vector is not handed over, but the import
									// still counts as successful because the record parser
									// returned true.
									if((this.vecGpxRecords != null) && (this.vecGpxRecords.isEmpty() == false) && (myMainApp != null))
									{
										myMainApp.setVecGpxRecords(this.vecGpxRecords);
									}									
									
									boolResult = true;
									strStatusReport = "GPX file import finished successfully.";
									if((boolConsoleMode == false) && (jtextareaStatus != null))
									{
										jtextareaStatus.append("\n" + strStatusReport + "\n");											
									    jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
									}
									if(boolLog == true)
									{
										this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
										this.bwLog.newLine();
										this.bwLog.flush();								
									}
								}
								else
								{
									strStatusReport = "Import aborted. Parsing GPX data records was not successful.";
									if(boolConsoleMode == false)
									{
										java.awt.Toolkit.getDefaultToolkit().beep();
										javax.swing.JOptionPane.showMessageDialog(jframeGuiOwner, strStatusReport, "Error", JOptionPane.ERROR_MESSAGE);
										if(jtextareaStatus != null)
										{
											jtextareaStatus.append("\n" + strStatusReport + "\n");
										}
									}
									else
									{
										System.out.println(strStatusReport);
									}
									if(boolLog == true)
									{
										this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
										this.bwLog.newLine();
										this.bwLog.flush();					
									}
								}
								
							}
							else
							{
								strStatusReport = "Import aborted. Parsing GPX Header data was not successful.";
								if(boolConsoleMode == false)
								{
									java.awt.Toolkit.getDefaultToolkit().beep();
									javax.swing.JOptionPane.showMessageDialog(jframeGuiOwner, strStatusReport, "Error", JOptionPane.ERROR_MESSAGE);
									if(jtextareaStatus != null)
									{
										jtextareaStatus.append("\n" + strStatusReport + "\n");
									}
								}
								else
								{
									System.out.println(strStatusReport);
								}
								if(boolLog == true)
								{
									this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
									this.bwLog.newLine();
									this.bwLog.flush();					
								}
							}
						}
						else
						{
							strStatusReport = "Import aborted. Preprocessing GPX file was not successful. File contains major errors regarding XML compliance.";
							if(boolConsoleMode == false)
							{
								java.awt.Toolkit.getDefaultToolkit().beep();
								javax.swing.JOptionPane.showMessageDialog(jframeGuiOwner, strStatusReport, "Error", JOptionPane.ERROR_MESSAGE);
								if(jtextareaStatus != null)
								{
									jtextareaStatus.append("\n" + strStatusReport + "\n");
								}
							}
							else
							{
								System.out.println(strStatusReport);
							}
							if(boolLog == true)
							{
								this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
								this.bwLog.newLine();
								this.bwLog.flush();					
							}
						}
					}
					else
					{
						strStatusReport = "Import aborted. Source file is empty.";							
						if(boolConsoleMode == false)
						{
							java.awt.Toolkit.getDefaultToolkit().beep();
							javax.swing.JOptionPane.showMessageDialog(jframeGuiOwner, strStatusReport, "Error", JOptionPane.ERROR_MESSAGE);
							if(jtextareaStatus != null)
							{
								jtextareaStatus.append("\n" + strStatusReport + "\n");
							}
						}
						else
						{
							System.out.println(strStatusReport);
						}
						if(boolLog == true)
						{
							this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
							this.bwLog.newLine();
							this.bwLog.flush();					
						}
					}
					
					// Streams still open here, as after an empty first read, are closed; on the
					// normal path they were already closed and set to null.
					if(br != null) { br.close(); br = null; }
					if(fis != null) { fis.close(); fis = null; }
					auchFileBuffer = null;
				} 
				catch (IOException ioe) 
				{
					// Catches IOExceptions from opening, reading or closing the file and from the
					// log writes within the inner block.
					strStatusReport = "Import aborted. Error while opening source file.";
					if(boolConsoleMode == false)
					{
						java.awt.Toolkit.getDefaultToolkit().beep();
						javax.swing.JOptionPane.showMessageDialog(jframeGuiOwner, strStatusReport, "Error", JOptionPane.ERROR_MESSAGE);
						if(jtextareaStatus != null)
						{
							jtextareaStatus.append("\n" + strStatusReport + "\n");
						}
					}
					else
					{
						System.out.println(strStatusReport);
					}
					if(boolLog == true)
					{
						this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
						this.bwLog.newLine();
						this.bwLog.flush();
					}
				}
			}
			else
			{
				strStatusReport = "Import aborted. Invalid source file.";
				if(boolConsoleMode == false)
				{
					java.awt.Toolkit.getDefaultToolkit().beep();
					javax.swing.JOptionPane.showMessageDialog(jframeGuiOwner, strStatusReport, "Error", JOptionPane.ERROR_MESSAGE);
					if(jtextareaStatus != null)
					{
						jtextareaStatus.append("\n" + strStatusReport + "\n");
					}
				}
				else
				{
					System.out.println(strStatusReport);
				}
				if(boolLog == true)
				{
					this.bwLog.write("[" + new java.util.Date().toString() + "] " + strStatusReport);
					this.bwLog.newLine();
					this.bwLog.flush();
				}
			}
		}
		catch(IOException e)
		{
			// Reached when a log write fails in the invalid-file branch or in the inner catch; the
			// message goes to the status area only, and false is returned.
			strStatusReport = "\nFatal Error. Couldn't write to log file:\n" + e;
			if((boolConsoleMode == false) && (jtextareaStatus != null))
			{
				jtextareaStatus.append("\n" + strStatusReport + "\n");
			}
		}
		
		return boolResult;
	}


    /** parseGPXHeader(JWHGTTagParser tagparser)
     * 
     * Parse header tags and waypoints from GPX file text.
     * 
     * Parameters:
     *    tagparser  reference to TagParser object,
     *               instantiated with the file text to parse
     * 
     * Return value: boolean
     *    true  - parse of GPX header was successful
     *    false - parse of GPX header failed
     */
    public boolean parseGPXHeader(JWHGTTagParser tagparser) {
        // Fills a new GPX header from the XML declaration, the gpx root attributes, the optional
        // metadata block and the wpt elements, echoing values to the status area. Returns true
        // once the gpx root is found; metadata and waypoints are optional. runGPXImport calls it
        // after preprocessing and before parseGPXRecords, which adds the track-based values to the
        // same header.
        boolean       booleanParseResult              = false;
        // Cleared first so an invalid text leaves the field null; once the text is valid a new
        // header exists, even if the gpx root turns out to be absent.
        gpxhdGpxHeader    = null;
        String        strTagText                      = "";
        Double        doubleLatitudeValue        = null;
        Double        doubleLongitudeValue       = null;
        try {
            if ( tagparser                   == null ||
                 tagparser.getStrText()      == null       ||
                 tagparser.getStrText().length()  <=  0
               ) {
                String strMessage = "Import aborted. Invalid file text to parse.";
                if ( ! boolConsoleMode ) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(jframeGuiOwner, strMessage, "Error", JOptionPane.ERROR_MESSAGE);
                    if ( jtextareaStatus != null )
                        jtextareaStatus.append("\n" + strMessage + "\n");
                } else {
                    System.out.println(strMessage);
                }
                if ( boolLog == true ) {
                    bwLog.write("[" + new Date().toString() + "] " + strMessage);
                    bwLog.newLine();
                    bwLog.flush();
                }
                return booleanParseResult;
            }
            // Instantiate new GpxHeader object
            gpxhdGpxHeader = new JWHGTGpxHeader();
            
            // Initialize file type
            gpxhdGpxHeader.setStrFileType(JWHGT.strarrGpxFileTypes[0]);
            // An empty zone string is passed to strISO8601ToDate when the preference is null or is
            // the first entry of JWHGT.strarrTimeZones; parseGPXRecords applies the same rule to
            // each track point time.
            String strGpxImportPrefsTimeZone = myMainApp.getStrPrefGpxImportTimeZone();
            if ( strGpxImportPrefsTimeZone == null  ||  strGpxImportPrefsTimeZone == JWHGT.strarrTimeZones[0] )
                strGpxImportPrefsTimeZone = "";   
            

            // XML Declaration Tag
            gpxhdGpxHeader.setStrXmlVersion("");
            gpxhdGpxHeader.setStrXmlEncoding("");
            strTagText = tagparser.readNextTagValue("?xml", 2, true);
            if ( strTagText != null ) {
                Hashtable hashTagAttributes = tagparser.getHtTagAttributes();
                if ( hashTagAttributes != null ) {
                    // Attribute keys are looked up with plain get using lower-case names, unlike
                    // the case-insensitive encoding lookup in runGPXImport.
                    if ( hashTagAttributes.get("version") != null ) {
                        String strValue = hashTagAttributes.get("version").toString();
                        if ( strValue != null  &&  strValue.length() > 0 ) {
                            // recodeCDATAXML is applied to the string attributes and element texts
                            // stored on the header and waypoints, but not to times or coordinates,
                            // which are converted to Date and Double instead.
                            gpxhdGpxHeader.setStrXmlVersion(JWHGTUtil.recodeCDATAXML(strValue));
                            if ( ! boolConsoleMode  &&  jtextareaStatus != null )
                                jtextareaStatus.append("XML Version: " + gpxhdGpxHeader.getStrXmlVersion() + "\n");
                        }
                    }

                    if ( hashTagAttributes.get("encoding") != null ) {
                        String strValue = hashTagAttributes.get("encoding").toString();
                        if ( strValue != null  &&  strValue.length() > 0 ) {
                            gpxhdGpxHeader.setStrXmlEncoding(JWHGTUtil.recodeCDATAXML(strValue));
                            if ( ! boolConsoleMode  &&  jtextareaStatus != null )
                                jtextareaStatus.append("XML Encoding: " + gpxhdGpxHeader.getStrXmlEncoding() + "\n");
                        }
                    }
                }
            } else {
                if ( ! boolConsoleMode  &&  jtextareaStatus != null )
                    jtextareaStatus.append("Info: No XML declaration found.\n");            
            }
            
            // GPX Tag
            gpxhdGpxHeader.setStrGpxVersion("");
            gpxhdGpxHeader.setStrGpxCreator("");
            // The gpx root must be found; without it the method reports an invalid GPX file and
            // returns false, leaving the new header object in the field.
            strTagText = tagparser.readNextTagValue("gpx", 0, 2, true, false);
            if ( strTagText != null ) {
                Hashtable hashTagAttributes = tagparser.getHtTagAttributes();
                if ( hashTagAttributes != null ) {
                    if ( hashTagAttributes.get("version") != null ) {
                        String strValue = hashTagAttributes.get("version").toString();
                        if ( strValue != null  &&  strValue.length() > 0 ) {
                            gpxhdGpxHeader.setStrGpxVersion(JWHGTUtil.recodeCDATAXML(strValue));
                            if ( ! boolConsoleMode  &&  jtextareaStatus != null )
                                jtextareaStatus.append("GPX Version: " + gpxhdGpxHeader.getStrGpxVersion() + "\n");
                        }
                    }

                    if ( hashTagAttributes.get("creator") != null ) {
                        String strValue = hashTagAttributes.get("creator").toString();
                        if ( strValue != null  &&  strValue.length() > 0 ) {
                            gpxhdGpxHeader.setStrGpxCreator(JWHGTUtil.recodeCDATAXML(strValue));
                            if ( ! boolConsoleMode  &&  jtextareaStatus != null )
                                jtextareaStatus.append("GPX Creator: " + gpxhdGpxHeader.getStrGpxCreator() + "\n");
                        }
                    }
                }

                // Metadata Tag
                strTagText = tagparser.readNextTagValue("metadata", 0, false);
                // The metadata contents get their own parser, so the name, desc, time, author and
                // link lookups cannot match elements elsewhere in the file, such as track or
                // waypoint names.
                if ( strTagText != null  &&  strTagText.length() > 0 ) {
                    JWHGTTagParser metadatatagparser = new JWHGTTagParser(strTagText);   // instantiate a new JWHGTTagParser object with metadata tag contents

                    // Name Tag
                    strTagText = metadatatagparser.readNextTagValue("name", 0, false, true);
                    if ( strTagText != null  &&  strTagText.length() > 0 ) {
                        gpxhdGpxHeader.setStrName(JWHGTUtil.recodeCDATAXML(strTagText));
                        if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                            jtextareaStatus.append("Name: " + gpxhdGpxHeader.getStrName() + "\n");
                            jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                        }
                    }

                    // Description Tag
                    strTagText = metadatatagparser.readNextTagValue("desc", 0, 0, true, true);
                    if ( strTagText != null  &&  strTagText.length() > 0 ) {
                        gpxhdGpxHeader.setStrDescription(JWHGTUtil.recodeCDATAXML(strTagText));
                        if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                            jtextareaStatus.append("Description: " + gpxhdGpxHeader.getStrDescription() + "\n");
                            jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                        }
                    }

                    // Time Tag
                    strTagText = metadatatagparser.readNextTagValue("time", 0, 0, true, true);
                    if ( strTagText != null  &&  strTagText.length() > 0 ) {
                        // The ISO 8601 time text is converted with the zone string chosen above;
                        // the same conversion is used for waypoint and track point times.
                        gpxhdGpxHeader.setDateHeaderDate(JWHGTUtil.strISO8601ToDate(strTagText, strGpxImportPrefsTimeZone));
                        if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                            jtextareaStatus.append("Header Date: " + JWHGTUtil.dateToString(gpxhdGpxHeader.getDateHeaderDate())
                                                   + " " + JWHGTUtil.dateTimeToString(gpxhdGpxHeader.getDateHeaderDate())
                                                   + "\n");
                            jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                        }
                    }

                    // Author Tag
                    String strAuthorTagContents = metadatatagparser.readNextTagValue("author", 0, 1, true, false);
                    // The author name is read by a parser over the author contents only, keeping
                    // it apart from the metadata name read just before.
                    if ( strAuthorTagContents != null  &&  strAuthorTagContents.length() > 0 ) {
                        // Author Name
                        String strAuthorNameTagContents = new JWHGTTagParser(strAuthorTagContents).readNextTagValue("name", 0, false, true);  // read from the "author" tag text
                        if ( strAuthorNameTagContents != null  &&  strAuthorNameTagContents.length() > 0 ) {
                            gpxhdGpxHeader.setStrAuthorName(JWHGTUtil.recodeCDATAXML(strAuthorNameTagContents));
                            if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                                jtextareaStatus.append("Author Name: " + gpxhdGpxHeader.getStrAuthorName() + "\n");
                                jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                            }
                        }
                    }
                    
                    // Link Tag
                    String strLinkTagContents = metadatatagparser.readNextTagValue("link", 0, 1, true, false);
                    if ( strLinkTagContents != null  &&  strLinkTagContents.length() > 0 ) {
                        // href attribute
                        Hashtable hashLinkTagAttributes = metadatatagparser.getHtTagAttributes();
                        if ( hashLinkTagAttributes != null ) {
                            if ( hashLinkTagAttributes.get("href") != null ) {
                                JWHGTTagParser linkTagParser = new JWHGTTagParser(strLinkTagContents);
                                String strLinkUrlValue = hashLinkTagAttributes.get("href").toString();
                                if ( strLinkUrlValue != null  &&  strLinkUrlValue.length() > 0 ) {
                                    gpxhdGpxHeader.setStrLinkUrl(JWHGTUtil.recodeCDATAXML(strLinkUrlValue));
                                    if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                                        jtextareaStatus.append("Link URL: " + gpxhdGpxHeader.getStrLinkUrl() + "\n");
                                        jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                    }
                                    
                                    // Text tag
                                    String strLinkTextValue = linkTagParser.readNextTagValue("text", 0, false, true);
                                    if ( strLinkTextValue != null  &&  strLinkTextValue.length() > 0 ) {
                                        gpxhdGpxHeader.setStrLinkText(JWHGTUtil.recodeCDATAXML(strLinkTextValue));
                                        if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                                            jtextareaStatus.append("Link Text: " + gpxhdGpxHeader.getStrLinkText() + "\n");
                                            jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                
                // Wpt Tag
                // Read through file to get @lat and @lon tag attribute values and text elements in each occurrence.
                Vector<JWHGTGpxWaypointRecord> vecWptRecords = new Vector<JWHGTGpxWaypointRecord>();
                String     strWptTagName       = "wpt";
                String     strWptTagText       = "";     // contents of the current wpt tag; null once no further wpt tag is found
                String     strWptIndex         = "";     // status label for the record being processed
                String     strLatitudeValue    = "";     // intermediate latitude value as String for Double conversion
                String     strLongitudeValue   = "";     // intermediate longitude value as String for Double conversion
                hashTagAttributes   = null;   // hashtable to hold tag attributes for a wpt tag occurrence
                int        intWptRecordNumber  = 0;
                // The main parser's index is set back to 0 and its CDATA markers cleared, so the
                // wpt scan covers the whole text instead of continuing after the metadata block.
                tagparser.setIntCurrentIndex(0);      // reset parser index to 0 to read from beginning of file text
                tagparser.setIntCDATABeginQualifierIndex(0);
                tagparser.setIntCDATAEndQualifierIndex(0);
                // strWptTagText starts as an empty string so the loop runs at least once; it
                // becomes null when no further wpt tag is found, which ends the loop.
                while ( strWptTagText != null ) {
                    strWptTagText = tagparser.readNextTagValue(strWptTagName, 1, true);
                    if ( strWptTagText != null ) {
                        // Waypoint numbers are 1-based in file order.
                        intWptRecordNumber++;

                        JWHGTGpxWaypointRecord gwprWaypointRecord = new JWHGTGpxWaypointRecord();

                        gwprWaypointRecord.setIntRecordNumber(intWptRecordNumber);
                        strWptTagText = strWptTagText.trim();
                        strWptIndex = "Waypoint " + intWptRecordNumber + ":";
                        if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                            if ( intWptRecordNumber == 1 )
                                jtextareaStatus.append("\n");
                            jtextareaStatus.append(strWptIndex + "\n");
                            jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                        }

                        // Extract latitude and longitude from tag attributes
                        hashTagAttributes = tagparser.getHtTagAttributes();
                        if ( hashTagAttributes != null ) {

                            // Latitude
                            if ( hashTagAttributes.get("lat") != null ) {
                                strLatitudeValue = hashTagAttributes.get("lat").toString();
                                if ( strLatitudeValue != null  &&  strLatitudeValue.length() > 0 ) {
                                    // A null result from strGBToDouble leaves the latitude unset
                                    // on the waypoint; longitude below is handled the same way.
                                    doubleLatitudeValue = JWHGTUtil.strGBToDouble(strLatitudeValue);
                                    if ( doubleLatitudeValue != null ) {
                                        gwprWaypointRecord.setDoubleLatitudeValue(doubleLatitudeValue);
                                        strTagText = "Latitude: " + gwprWaypointRecord.getDoubleLatitudeValue();
                                        if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                                            jtextareaStatus.append(strTagText + "\n");
                                            jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                        }
                                    }
                                }
                            }
                            
                            // Longitude
                            if ( hashTagAttributes.get("lon") != null ) {
                                strLongitudeValue = hashTagAttributes.get("lon").toString();
                                if ( strLongitudeValue != null  &&  strLongitudeValue.length() > 0 ) {
                                    doubleLongitudeValue = JWHGTUtil.strGBToDouble(strLongitudeValue);
                                    if ( doubleLongitudeValue != null ) {
                                        gwprWaypointRecord.setDoubleLongitudeValue(doubleLongitudeValue);
                                        strTagText = "Longitude: " + gwprWaypointRecord.getDoubleLongitudeValue();
                                        if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                                            jtextareaStatus.append(strTagText + "\n");
                                            jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                        }
                                    }
                                }
                            }
                        }

                        // Separate parser for the contents of the current wpt tag
                        JWHGTTagParser wptTagContentsTagParser = new JWHGTTagParser(strWptTagText);

                        // time
                        strTagText = wptTagContentsTagParser.readNextTagValue("time", 0, false);
                        // time and name are looked up only inside the contents of the current wpt
                        // element.
                        if ( strTagText != null  &&  strTagText.length() > 0 ) {
                            gwprWaypointRecord.setDateTimeValue(JWHGTUtil.strISO8601ToDate(strTagText, strGpxImportPrefsTimeZone));
                            strTagText = "Date/Time: " + JWHGTUtil.dateToString(gwprWaypointRecord.getDateTimeValue()) + " " + JWHGTUtil.dateTimeToString(gwprWaypointRecord.getDateTimeValue());
                            if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                                jtextareaStatus.append(strTagText + "\n");
                                jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                            }
                        }

                        // name
                        strTagText = wptTagContentsTagParser.readNextTagValue("name", 0, 0, true, false);
                        if ( strTagText != null  &&  strTagText.length() > 0 ) {
                            gwprWaypointRecord.setStrNameValue(JWHGTUtil.recodeCDATAXML(strTagText));
                            strTagText = "Name: " + gwprWaypointRecord.getStrNameValue();
                            if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                                jtextareaStatus.append(strTagText + "\n");
                                jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                            }
                        }

                        vecWptRecords.add(gwprWaypointRecord);    
                    }
                }

                // Store the waypoint records in the header
                gpxhdGpxHeader.setVecWaypointRecords(vecWptRecords);
                // Success as soon as the gpx root exists; an empty waypoint list and absent
                // metadata are accepted.
                booleanParseResult = true;

            } else {    // no gpx tag found
                String strMessage = "Import aborted. Invalid GPX file.";
                if ( ! boolConsoleMode ) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(jframeGuiOwner, strMessage, "Error", JOptionPane.ERROR_MESSAGE);
                    if ( jtextareaStatus != null )
                        jtextareaStatus.append("\n" + strMessage + "\n");
                } else {
                    System.out.println(strMessage);
                }
                if ( boolLog == true ) {
                    bwLog.write("[" + new Date().toString() + "] " + strMessage);
                    bwLog.newLine();
                    bwLog.flush();
                }
            }
        } catch ( IOException ioex ) {
            // Reached when writing an error to the log fails; the result stays false.
            String strMessage = "\nFatal Error. Couldn't write to log file:\n" + ioex;
            if ( ! boolConsoleMode  &&  jtextareaStatus != null )
                jtextareaStatus.append("\n" + strMessage + "\n");
        }
        return booleanParseResult;
    }


  /** Parses all GPX track points of the given parser's text into vecGpxRecords. */
  public boolean parseGPXRecords(JWHGTTagParser xmlp) {
    // Reads each trkpt element into a JWHGTGpxRecord, taking lat and lon from its attributes and
    // time, sat, ele, power and the gpxtpx hr, speed, cad and atemp values from its contents.
    // Along the way it sets the header's value flags, earliest start date and pause time and
    // accumulates GPS and speed based distances, then shows gross and net times and average
    // speeds. Returns true for any non-empty parser text, even when no trkpt is found.
    boolean boolReturn = false;

    String strRecord = "";
    String strTag; // Import tags
    String strTagGpxEnd = "</gpx>";
    int intLastEndTagPos = 0;
    boolean boolEndTagFound = false;
    String strErrorMsg;
    Date dateLast = null; // Temp.
    double dblDistanceGPS = 0, dblDistanceSpeed = 0;
    JWHGTGpxRecord gpxrPrevious = null;
    JWHGTGpxRecord gpxrCur; 
    
    // The record vector and both counters are reset at each call, so counts logged afterwards
    // belong to this parse.
    vecGpxRecords = new Vector(); // Re-init
	intNumTotalRecords = 0;
	intNumSuccess = 0;
    
    long longSeconds = 0;
    
    try {
      if (xmlp != null && xmlp.getStrText() != null && xmlp.getStrText().length() > 0) {
	  strTag = "trkpt";
	  strRecord = "";
	  
	  strTagGpxEnd = "</gpx>";
	  boolEndTagFound = false;
	  
	  dateLast = null;
	  dblDistanceGPS = 0;
	  dblDistanceSpeed = 0;
	  gpxrPrevious = null;
	  // Parser index after the latest trkpt read; after the loop the closing gpx tag is searched
	  // from here, beyond the last record.
	  intLastEndTagPos = -1;
	        
	  gpxrCur = null;
	  longSeconds = 0;
	  
	  if (!boolConsoleMode && jtextareaStatus != null) {
	      // The counter text starts as -1 because the first pass replaces it with 0: the live
	      // update replaces as many trailing characters as the previous count has with the current
	      // count. Example: in the first pass the previous count is -1, so the two characters -1
	      // become 0.
	      jtextareaStatus.append("\nTotal processed records: -1");
	  }
	  
	  // Iterate through all <trkpt> elements (start of file import):
	  String strTextMoveCaret = "";
	  
	  // Index reset to 0 so the trkpt scan starts at the beginning of the text, after the header
	  // parser has moved it.
	  xmlp.setIntCurrentIndex(0); // re-init

	  if (gpxhdGpxHeader != null) {
	      // Pause time is summed during the loop below, so it starts from zero here.
	      gpxhdGpxHeader.setIntTotalPauseTime(0);
	  }
	  intNumTotalRecords = 0;

	  while (strRecord != null) {
	      if (!boolConsoleMode && jtextareaStatus != null) {
		  strTextMoveCaret = jtextareaStatus.getText();
		  jtextareaStatus.moveCaretPosition(strTextMoveCaret.length() - 1); // causes auto-scrolling to new line
		  if (strTextMoveCaret != null && strTextMoveCaret.length() > ("" + (intNumTotalRecords - 1)).length()) {
		      jtextareaStatus.replaceRange("" + (intNumTotalRecords), strTextMoveCaret.length() 
					           - ("" + (intNumTotalRecords - 1)).length(), strTextMoveCaret.length());
		  }
	      }
	      
	      // The counter is raised before the null check, so the final unsuccessful read is counted
	      // and subtracted again after the loop.
	      strRecord = xmlp.readNextTagValue(strTag, 1, false);
	      intNumTotalRecords++;
	      
	      if (strRecord != null) {
		  gpxrCur = new JWHGTGpxRecord();
		  gpxrCur.setIntRecordNumber(intNumTotalRecords);
		  strRecord = strRecord.trim();
		  Hashtable ht = xmlp.getHtTagAttributes();
		  
		  if (ht != null) {
		      if (ht.get("lat") != null) {
			  String strCoordinateValue = ht.get("lat").toString();
			  
			  if (strCoordinateValue != null && strCoordinateValue.length() > 0) {
			      Double doubleTemp = JWHGTUtil.strGBToDouble(strCoordinateValue);
			      if (doubleTemp != null) {
				  gpxrCur.setDoubleLatitudeValue(doubleTemp);
				  
				  // The GPS flag switches on at the first parsable coordinate and stays on for the
				  // rest of the file; the other value flags below follow the same pattern.
				  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolGpsValues()) {
				      // First Gps value found in this file:
				      gpxhdGpxHeader.setBoolGpsValues(true);
				  }
			      }
			  }
		      }
		      if (ht.get("lon") != null) {
			  String strCoordinateValue = ht.get("lon").toString();
			  
			  if (strCoordinateValue != null && strCoordinateValue.length() > 0) {
			      Double doubleTemp = JWHGTUtil.strGBToDouble(strCoordinateValue);
			      if (doubleTemp != null) {
				  gpxrCur.setDoubleLongitudeValue(doubleTemp);
				  
				  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolGpsValues()) {
				      // First Gps value found in this file:
				      gpxhdGpxHeader.setBoolGpsValues(true);
				  }
			      }
			  }
		      }
	
		      // Distance calculation:
		      if (ht.get("lat") != null && ht.get("lon") != null) {
			  // A new set of gps coordinates was found...
			  if (gpxrPrevious != null
			      // ...and a previous set of gps coordinates were found:
			      && (gpxrPrevious.getDoubleLatitudeValue() != 0 || gpxrPrevious.getDoubleLongitudeValue() != 0)
			      && (gpxrCur.getDoubleLatitudeValue() != 0 || gpxrCur.getDoubleLongitudeValue() != 0)) {
			      // Calculate distance between previous and this location
			      // and add it to the total distance:
			      Double doubleDistanceGPS =  JWHGTUtil.calculateGpsPosDistance(gpxrPrevious.getDoubleLatitudeValue(), gpxrPrevious.getDoubleLongitudeValue()
											    , gpxrCur.getDoubleLatitudeValue(), gpxrCur.getDoubleLongitudeValue());
			      
			      // Negative segment results are ignored. A point counts as a position when either
			      // coordinate is non-zero, so a record whose latitude and longitude are both 0 is
			      // left out at both ends of a segment.
			      if (doubleDistanceGPS >= 0) {
				  dblDistanceGPS += doubleDistanceGPS;
			      }
			      
			  }
		      }
		  }
	
		  // A separate parser over the trkpt contents keeps the child lookups inside this point.
		  JWHGTTagParser xmlpRecord = new JWHGTTagParser(strRecord);
		  
		  // Date:
		  String strTagValue = xmlpRecord.readNextTagValue("time", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      // The time-zone preference is read again for each point; an empty string is used
		      // under the same rule as in parseGPXHeader.
		      String strPrefGpxImportTimeZone = myMainApp.getStrPrefGpxImportTimeZone();
		      
		      if (strPrefGpxImportTimeZone == null || strPrefGpxImportTimeZone == JWHGT.strarrTimeZones[0]) {
			  strPrefGpxImportTimeZone = "";
		      }
		      gpxrCur.setDateTimeValue(JWHGTUtil.strISO8601ToDate(strTagValue, strPrefGpxImportTimeZone));
		  }
		  
		  long longSeconds2 = 0;
		  if (gpxhdGpxHeader != null && gpxrCur != null && gpxrPrevious != null) {
		      if (gpxrCur.getDateTimeValue() != null && gpxrPrevious.getDateTimeValue() != null) {
			  // Add pause time:
			  longSeconds2 = (gpxrCur.getDateTimeValue().getTime() - gpxrPrevious.getDateTimeValue().getTime()) / 1000;
			  if (longSeconds2 > 0 && longSeconds2 >= myMainApp.getIntPrefPauseDetectionPeriod()) {
			      gpxhdGpxHeader.setIntTotalPauseTime(gpxhdGpxHeader.getIntTotalPauseTime() + (int)longSeconds2);
			  }
		      }
		  }
	
		  // The header start date is the earliest point time and dateLast the latest, so points
		  // out of time order still give the full span.
		  if (gpxhdGpxHeader != null && gpxrCur.getDateTimeValue() != null 
		      && (gpxhdGpxHeader.getDateRecordStartDate() == null 
			  || gpxrCur.getDateTimeValue().compareTo(gpxhdGpxHeader.getDateRecordStartDate()) < 0)) {
		      // Earliest date found so far in this file:
		      gpxhdGpxHeader.setDateRecordStartDate(gpxrCur.getDateTimeValue());
		  }
		  
		  if (gpxrCur.getDateTimeValue() != null) {
		      if (dateLast == null || gpxrCur.getDateTimeValue().compareTo(dateLast) > 0) {
			  // New last date:
			  dateLast = gpxrCur.getDateTimeValue(); 
		      }
		  }
		  
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // SatFix:
		  strTagValue = xmlpRecord.readNextTagValue("fix", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      gpxrCur.setStrSatFixType(strTagValue);
		      if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolSatFixTypeValues()) {
			  // First SatFix value found in this file:
			  gpxhdGpxHeader.setBoolSatFixTypeValues(true);
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
	
		  // SatNo (SatNumber, SatelliteCount):
		  strTagValue = xmlpRecord.readNextTagValue("sat", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Integer integerTemp = JWHGTUtil.editStringToInteger(strTagValue);
		      if (integerTemp != null) {
			  gpxrCur.setIntSatNumberValue(integerTemp);
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolSatNumberValues()) {
			      // First SatNo value found in this file:
			      gpxhdGpxHeader.setBoolSatNumberValues(true);
			  }
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // Altitude:
		  strTagValue = xmlpRecord.readNextTagValue("ele", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Double doubleTemp = JWHGTUtil.strGBToDouble(strTagValue);
		      if (doubleTemp != null) {
			  gpxrCur.setDoubleAltitudeValue(doubleTemp);
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolAltitudeValues()) {
			      // First Altitude value found in this file:
			      gpxhdGpxHeader.setBoolAltitudeValues(true);
			  }
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // Heart rate:
		  strTagValue = xmlpRecord.readNextTagValue("gpxtpx:hr", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Integer integerTemp = JWHGTUtil.editStringToInteger(strTagValue); 
		      if (integerTemp != null) {
			  gpxrCur.setIntHRValue(integerTemp);
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolHRValues()) {
			      // First Heart Rate value found in this file:
				  gpxhdGpxHeader.setBoolHRValues(true);
			  }
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // Speed:
		  strTagValue = xmlpRecord.readNextTagValue("gpxtpx:speed", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Double doubleTemp = JWHGTUtil.strGBToDouble(strTagValue);
		      if (doubleTemp != null) {
			  gpxrCur.setDoubleSpeedValue(doubleTemp);
			  // The speed distance for a step uses the previous point's time, the current time and
			  // the current speed; a negative result is ignored.
			  if (gpxrPrevious != null && gpxrCur.getDoubleSpeedValue() >= 0) {
			      // Add Distance if Reference is available
			      Double doubleDistanceSpeed = JWHGTUtil.calculateDistanceSpeed(gpxrPrevious.getDateTimeValue(), gpxrCur.getDateTimeValue(), gpxrCur.getDoubleSpeedValue());
			      if (doubleDistanceSpeed >= 0) {
				  dblDistanceSpeed += doubleDistanceSpeed;
			      }
			  }
			  
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolSpeedValues()) {
			      // First speed value found in this file:
			      gpxhdGpxHeader.setBoolSpeedValues(true);
			  }
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // Cadence:
		  strTagValue = xmlpRecord.readNextTagValue("gpxtpx:cad", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Integer integerTemp = JWHGTUtil.editStringToInteger(strTagValue);
		      if (integerTemp != null) {
			  gpxrCur.setIntCadenceValue(integerTemp);
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolCadenceValues()) {
			      // First Cadence value found in this file:
			      gpxhdGpxHeader.setBoolCadenceValues(true);
			  }
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // Temperature:
		  strTagValue = xmlpRecord.readNextTagValue("gpxtpx:atemp", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Double doubleTemp = JWHGTUtil.strGBToDouble(strTagValue);
			if (doubleTemp != null) {
			  gpxrCur.setDoubleTemperatureValue(doubleTemp);
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolTemperatureValues()) {
			      // First Temperature value found in this file:
			      gpxhdGpxHeader.setBoolTemperatureValues(true);
			  }
		      }
		  }
		  // reset for next tag:
		  xmlpRecord.setIntCurrentIndex(0);
		  
		  // Power:
		  strTagValue = xmlpRecord.readNextTagValue("power", 0, true);
		  if (strTagValue != null && strTagValue.length() > 0) {
		      Integer integerTemp = JWHGTUtil.editStringToInteger(strTagValue);
		      if (integerTemp != null) {
			  gpxrCur.setIntPowerValue(integerTemp);
			  if (gpxhdGpxHeader != null && !gpxhdGpxHeader.getBoolPowerValues()) {
			      // First Power value found in this file:
			      gpxhdGpxHeader.setBoolPowerValues(true);
			  }
	              }
		  }

		  // Stores cumulative distance (GPS based, else speed based):
		  if (gpxhdGpxHeader.getBoolGpsValues()) {
		      // The choice uses the flags as they stand at this point, so points before the first
		      // coordinate or speed value get no import distance here, and once GPS has been seen
		      // the GPS total is used.
		      gpxrCur.setDoubleImportDistanceMetersValue(dblDistanceGPS);
		  }
		  else {
		      if (gpxhdGpxHeader.getBoolSpeedValues()) {
			  gpxrCur.setDoubleImportDistanceMetersValue(dblDistanceSpeed);
		      }
		  }

		  // Add result record to vector:
		  vecGpxRecords.add(gpxrCur);
		  intNumSuccess++;
		  // The current point becomes the reference for the next pause, GPS and speed distance
		  // steps.
		  gpxrPrevious = gpxrCur;
		  
		  if (xmlp.getIntCurrentIndex() >= 0) {
		      intLastEndTagPos = xmlp.getIntCurrentIndex();
		  }
	      } else {
		  // When even the first read finds no trkpt, the whole text is searched for the closing
		  // gpx tag, so a file that simply has no track points is not reported as cut off.
		  if (intNumTotalRecords <= 1) {
		      // No result - is there a gpx end tag at all?:
		      if (xmlp != null && xmlp.findNextStrIndexXML(strTagGpxEnd, 0, false) > 0) {
			  // Gpx end tag found:
			  boolEndTagFound = true;
		      } 
		  }
	      }
	  }
	  // loop end:
	  
	  // Display final result:

          if (intNumTotalRecords > 0) {
	      intNumTotalRecords--; // Subtract the last, empty read
	  }
	  
	  if (!boolConsoleMode && jtextareaStatus != null) {
	      jtextareaStatus.append("\nSuccessfully parsed records: " + intNumSuccess + "\n");
	      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
	  }

	  if (gpxhdGpxHeader != null && intNumSuccess > 0) {
	      if (!boolConsoleMode && jtextareaStatus != null) {
		  jtextareaStatus.append("\n");
		  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
	      }
	      
	      // Log Training Time:
	      if (dateLast != null && gpxhdGpxHeader.getDateRecordStartDate() != null) {
		  // Gross training time spans the earliest to the latest point time; the net time shown
		  // subtracts the summed pauses. Example: a span of 3600 seconds with 300 seconds of pause
		  // shows 3600 seconds gross and 3300 net.
		  if (dateLast.compareTo(gpxhdGpxHeader.getDateRecordStartDate()) > 0) {
		      longSeconds = (dateLast.getTime() - gpxhdGpxHeader.getDateRecordStartDate().getTime()) / 1000;
		      gpxhdGpxHeader.setIntTotalRecordTrainingTime((int)longSeconds);
		      
		      if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > 0) {
			  if (!boolConsoleMode && jtextareaStatus != null) {
			      jtextareaStatus.append("Total Record Training Time (Gross): " 
				+ JWHGTUtil.secondsToHHMMSS(gpxhdGpxHeader.getIntTotalRecordTrainingTime()) + " \n");
			      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
			      
			      if (gpxhdGpxHeader.getIntTotalPauseTime() >= 0) {
				  jtextareaStatus.append("Total Record Pause Time: " + JWHGTUtil.secondsToHHMMSS(gpxhdGpxHeader.getIntTotalPauseTime()) + " \n");
				  
				  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
				  if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime() > 0) {
				      jtextareaStatus.append("Total Record Training Time (Net): " 
					  + JWHGTUtil.secondsToHHMMSS(gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()) + " \n");
				      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
				  }
			      }
			  }
		      }
		  }				
	      }
	      
	      if (!boolConsoleMode && jtextareaStatus != null) {
		  jtextareaStatus.append("\n");
		  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
	      }
	      
	      // GPS distance is stored rounded to whole metres; averages divide it by the gross time
	      // and, when a pause exists and is shorter than the gross time, also by the net time.
	      if (dblDistanceGPS > 0) {
		  gpxhdGpxHeader.setIntTotalDistanceGps( (int)java.lang.Math.round(dblDistanceGPS));
		  
		  if (!boolConsoleMode && jtextareaStatus != null) {
		      jtextareaStatus.append("Approx. Total Distance (GPS): " + gpxhdGpxHeader.getIntTotalDistanceGps() + " m\n");
		      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
		      
		      if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > 0) {
			  Double doubleTemp = (double) gpxhdGpxHeader.getIntTotalDistanceGps() / gpxhdGpxHeader.getIntTotalRecordTrainingTime();
			  strTextMoveCaret = "Approx. Average Speed (GPS): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleTemp.doubleValue()) + "\n";
			  
			  jtextareaStatus.append(strTextMoveCaret);
			  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
			  
			  if (gpxhdGpxHeader.getIntTotalPauseTime() > 0 && gpxhdGpxHeader.getIntTotalRecordTrainingTime() > gpxhdGpxHeader.getIntTotalPauseTime()) {
			      if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() != (gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime())) {
				  if (!boolConsoleMode && jtextareaStatus != null) {
				      doubleTemp = (double) gpxhdGpxHeader.getIntTotalDistanceGps() / (gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime());
				      strTextMoveCaret = "Approx. Average Net Time Speed (GPS): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleTemp.doubleValue()) + "\n";
				      
				      jtextareaStatus.append(strTextMoveCaret);
				      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
				  }
			      }
			  }
		      }
		      jtextareaStatus.append("\n"); 
		      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
		  }
	      }
	      
	      // Speed-based totals follow the same pattern as the GPS ones, with their own rounded
	      // header field.
	      if (dblDistanceSpeed > 0) {
		  gpxhdGpxHeader.setIntTotalDistanceSpeed((int)java.lang.Math.round(dblDistanceSpeed));
		  
		  if (!boolConsoleMode && jtextareaStatus != null) {
		      jtextareaStatus.append("Approx. Total Distance (Speed): " + gpxhdGpxHeader.getIntTotalDistanceSpeed() + " m\n");
		      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
		      
		      if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > 0) {
			  Double doubleTemp = (double) gpxhdGpxHeader.getIntTotalDistanceSpeed() / gpxhdGpxHeader.getIntTotalRecordTrainingTime();
			  strTextMoveCaret = "Approx. Average Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleTemp.doubleValue()) + "\n";
			  
			  jtextareaStatus.append(strTextMoveCaret);
			  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
			  
			  if (gpxhdGpxHeader.getIntTotalPauseTime() > 0 && gpxhdGpxHeader.getIntTotalRecordTrainingTime() > gpxhdGpxHeader.getIntTotalPauseTime()) {
			      if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() != (gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime())) {
				  if (!boolConsoleMode && jtextareaStatus != null) {
				      doubleTemp = (double) gpxhdGpxHeader.getIntTotalDistanceSpeed() / (gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime());
				      strTextMoveCaret = "Approx. Average Net Time Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleTemp.doubleValue()) + "\n";
				      
				      jtextareaStatus.append(strTextMoveCaret);
				      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
				  }
			      }
			  }
		      }
		      jtextareaStatus.append("\n"); 
		      jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
		  }
	      }
	      
	      // The unrounded import distance prefers GPS over speed, the same order as the per-record
	      // choice.
	      if (gpxhdGpxHeader.getBoolGpsValues() && dblDistanceGPS >= 0) {
		  gpxhdGpxHeader.setDoubleTotalImportDistanceMeters(dblDistanceGPS);
	      }
	      else {
		  if (gpxhdGpxHeader.getBoolSpeedValues() && dblDistanceSpeed >= 0) {
		      gpxhdGpxHeader.setDoubleTotalImportDistanceMeters(dblDistanceSpeed);
		  }
	      }
	  }
			
	  // check if end tag found:
	  if (!boolEndTagFound && xmlp != null && xmlp.findNextStrIndexXML(strTagGpxEnd, intLastEndTagPos, false) > 0) {
	      boolEndTagFound = true;
	  }
	  
	  if (intNumSuccess > 0 && !boolEndTagFound) {
	      strErrorMsg = "WARNING:\nNo GPX end tag found. The file might be incomplete or too large to import completely!";
	      
	      if (!boolConsoleMode && jtextareaStatus != null) {
		  jtextareaStatus.append("\n" + strErrorMsg + "\n");
	      }
	      else {
		  System.out.println(strErrorMsg);
	      }
	  }
	  // True even when no record was found; runGPXImport then hands over the header but not the
	  // empty record vector.
	  boolReturn = true;
      }
      else {
	  strErrorMsg = "Import aborted. Invalid file text to parse.";
	  
	  if (!boolConsoleMode) {
	      Toolkit.getDefaultToolkit().beep();
	      JOptionPane.showMessageDialog(jframeGuiOwner, strErrorMsg, "Error", JOptionPane.ERROR_MESSAGE);
	      
	      if (jtextareaStatus != null) {
		  jtextareaStatus.append("\n" + strErrorMsg + "\n");
	      }
	  }
	  else {
	      System.out.println(strErrorMsg);
	  }
	  
	  if (boolLog) {
	      bwLog.write("[" + new Date().toString() + "] " + strErrorMsg);
	      bwLog.newLine();
	      bwLog.flush();
	  }
      }
    }
    catch(IOException e) {
      strErrorMsg = "\nFatal Error. Couldn't write to log file:\n" + e;
      
      if (!boolConsoleMode && jtextareaStatus != null) {
	  jtextareaStatus.append("\n" + strErrorMsg + "\n");
      }
    }
    return boolReturn;
  }


  /**
   * Core method that does the actual import of a (TCX) source file.
   *
   * @return  true if the import was performed with no errors
   */
  public boolean runTCXImport()
  {
    // Local vars used only for reading from TCX source file
    FileInputStream fisHrmFile;
    // Same sequence as runGPXImport, but the file must carry HRM extension entry 1, and the
    // results go to the main application's HRM header and record targets through parseTCXHeader
    // and parseTCXRecords.
    BufferedReader brHrmFile;

    // Char array to read entire file content into
    char[] arrFilecontent;

    // Processor to manage all TCX source XML data
    JWHGTTagParser xmlparser;

    // Read number of characters from reader to determine if file has any content
    int intCharsRead;

    // Local String for text area messages
    String strMessage = "";
    // Local boolean to indicate successful import run (return value)
    boolean boolRet = false;

    // Local var for special XML encoding to be set with
    String strEncoding = "";
    // local Hashtable for XML tag attributes
    Hashtable htAttributes;


    // First set all variables in target object to null, because the same
    // object may have been constructed previously in case of multiple imports

    if (myMainApp != null) myMainApp.setHrmHeader(null);
    if (myMainApp != null) myMainApp.setVecHrmHrRecords(null);

    // local vars/objects for data from parsing stage
    Object objStartDate = null;
    // objStartTime is reused for the XML declaration read and objStartDate for the encoding
    // attribute; neither holds a date or time in this method.
    Object objStartTime = null;

    try
    {
      // Start actual process, check if source file exists
      if (filSourceFile.isFile() && filSourceFile.exists()
                && JWHGTUtil.getFileExtension(filSourceFile)
                   .toLowerCase().equals(JWHGT.strarrHrmImportFileFormatExtensions[1]))
      { // valid source file, not a directory, has a file extension, can handle it
        try
        {
          // open source file and read content into char array (max. 50 MB)
          fisHrmFile = new FileInputStream(filSourceFile);

          // use UTF-8 as default encoding
          brHrmFile = new BufferedReader(new InputStreamReader(fisHrmFile, "UTF-8"));

          arrFilecontent = new char[IMPORTBUFFERSIZEGPXTCX];
          // Up to 52,428,800 characters in one read, as in the GPX path; the rest of a larger file
          // is not read.
          intCharsRead = brHrmFile.read(arrFilecontent, 0, IMPORTBUFFERSIZEGPXTCX);

          // Make sure there's at least one character in source file
          if (intCharsRead > 0)
          {
            // initialize XML processor to use, with source string as argument
            xmlparser = new JWHGTTagParser(new String(arrFilecontent, 0, intCharsRead));

            // close input streams because reopened with different encoding later if needed
            if (brHrmFile != null) {brHrmFile.close(); brHrmFile = null;}
            if (fisHrmFile != null) {fisHrmFile.close(); fisHrmFile = null;}
            // set to null now to keep garbage collector happy
            arrFilecontent = null;



            ////////////// PREPROCESSING OF WHOLE TCX FILE - BEGIN  //////////////

            // check if special encoding attribute is in XML declaration
            // and re-open input streams in that case
            objStartTime = xmlparser.readNextTagValue("?xml", 2, true);

            // evaluate special encoding attribute
            if (objStartTime != null)
            {
              // XML declaration found, try reading attributes of it
              htAttributes = xmlparser.getHtTagAttributes();

              if (htAttributes != null)
              {
                // get encoding attribute object
                objStartDate = JWHGTUtil.getHTValueCaseInsensitive(htAttributes, "encoding");

                if (objStartDate != null)
                {
                  // local String variable for encoding attribute
                  String strEncAttr;

                  // found 'encoding' attribute and value
                  strEncAttr = objStartDate.toString();

                  // valid XML encoding names:
                  //   This identifies the specific character set which the encoding
                  //   attribute uses. Recommended values are:
                  //     UTF-8
                  //     UTF-16
                  //     UTF-16BE (big-endian)
                  //     UTF-16LE (little-endian)
                  //     Shift_JIS
                  //     ISO-2022-JP
                  //     EUC-JP
                  //     US-ASCII
                  // Case insensitive !!

                  if (strEncAttr != null && strEncAttr.length() > 0)
                  {
                    // first uppercase and trim encoding string
                    strEncAttr = strEncAttr.trim().toUpperCase();

                    if (strEncAttr.equals("ISO-8859-1"))
                    {
                      strEncoding = "ISO-8859-1";
                    }
                    else if (strEncAttr.equals("UTF-8"))
                    {
                      strEncoding = "UTF-8";
                    }
                    else if (strEncAttr.equals("UTF-16"))
                    {
                      strEncoding = "UTF-16";
                    }
                    else if (strEncAttr.equals("UTF-16LE"))
                    {
                      strEncoding = "UTF-16LE";
                    }
                    else if (strEncAttr.equals("UTF-16BE"))
                    {
                      strEncoding = "UTF-16BE";
                    }
                    else if (strEncAttr.equals("US-ASCII"))
                    {
                      strEncoding = "US-ASCII";
                    }

                    // now re-open streams with new encoding (if special encoding was extracted)
                    if (strEncoding.length() > 0 && !strEncoding.equals("UTF-8"))
                    {
                      // Re-open streams with special encoding if found
                      // open source file and read content into char array (max. 50 MB)
                      fisHrmFile = new FileInputStream(filSourceFile);

                      brHrmFile =
                        new BufferedReader(new InputStreamReader(fisHrmFile, strEncoding));

                      arrFilecontent = new char[IMPORTBUFFERSIZEGPXTCX];
                      intCharsRead =
                        brHrmFile.read(arrFilecontent, 0, IMPORTBUFFERSIZEGPXTCX);

                      if (intCharsRead > 0)
                      {
                        // set extracted character data to parser again
                        xmlparser.setStrText(
                          new String(arrFilecontent, 0, intCharsRead));

                        // close input streams again
                        if (brHrmFile != null) {brHrmFile.close(); brHrmFile = null;}
                        if (fisHrmFile != null) {fisHrmFile.close(); fisHrmFile = null;}
                        // set to null now to keep garbage collector happy
                        arrFilecontent = null;


                        // Display encoding in status TextArea
                        if (!boolConsoleMode && jtextareaStatus != null)
                        {
                          jtextareaStatus.append("Special XML encoding: " + strEncoding + "\n");
                          jtextareaStatus.append("Re-open TCX file with " + strEncoding + " encoding.\n\n");
                        }
                      }
                    }
                  }
                }
              }
            }



            // Local vars used for return values from preprocessor
            boolean boolXMLWellFormed = true;


            // Display info msg in status TextArea
            strMessage = "Start preprocessing TCX file.";

            if (!boolConsoleMode && jtextareaStatus != null)
            {
              jtextareaStatus.append("\n" + strMessage + "\n");
            }

            // Log info msg in log file
            if (boolLog)
            {
              bwLog.write("[" + new Date().toString() + "] " + strMessage);
              bwLog.newLine();
              bwLog.flush();
            }


            // Start preprocessing
            boolXMLWellFormed = xmlparser.preprocessText();


            if (boolXMLWellFormed == true)
            {
              // Provided TCX file seems to be well formed XML, preprocessing succeeded

              // Display info msg in status TextArea
              strMessage = "TCX file preprocessed successfully.";

              if (!boolConsoleMode && jtextareaStatus != null)
              {
                jtextareaStatus.append(strMessage + "\n\n");
              }

              // Log info msg in log file
              if (boolLog)
              {
                bwLog.write("[" + new Date().toString() + "] " + strMessage);
                bwLog.newLine();
                bwLog.flush();
              }
              ///////////// PREPROCESSING OF WHOLE TCX FILE - END  /////////////


              // Display info msg in status TextArea
              strMessage = "Start parsing TCX header information.";

              if (!boolConsoleMode && jtextareaStatus != null)
              {
                jtextareaStatus.append("\n" + strMessage + "\n\n");
              }

              // Log info msg in log file
              if (boolLog)
              {
                bwLog.write("[" + new Date().toString() + "] " + strMessage);
                bwLog.newLine();
                bwLog.flush();
              }

              // Start parsing TCX header information
              if (parseTCXHeader(xmlparser) == true &&
                  hrmhdHrmHeader != null)
              {
                // parseTCXHeader sets hrmhdHrmHeader to null before checking its input, so this
                // branch sees a header only when one was built.
                if (boolLog)
                {
                  bwLog.write("XML Version: " + hrmhdHrmHeader.getStrXmlVersion());
                  bwLog.newLine();
                  bwLog.write("XML Encoding: " + hrmhdHrmHeader.getStrXmlEncoding());
                  bwLog.newLine();
                  if (hrmhdHrmHeader.getDateHeaderStartDate() != null)
                  {
                    bwLog.write("Header Start Date: " +
                                JWHGTUtil.dateToString(hrmhdHrmHeader.getDateHeaderStartDate()) + " " +
                                JWHGTUtil.dateTimeToString(hrmhdHrmHeader.getDateHeaderStartDate()));
                    bwLog.newLine();
                  }
                  bwLog.write("TCX Activity Sport: " + hrmhdHrmHeader.getStrTcxActivitySport());
                  bwLog.newLine();
                  bwLog.write("TCX Activity ID: " + hrmhdHrmHeader.getStrTcxActivityID());
                  bwLog.newLine();
                  bwLog.write("TCX Application: " + hrmhdHrmHeader.getStrTcxApplicationName());
                  bwLog.newLine();
                  bwLog.write("HR Values: " + hrmhdHrmHeader.getBoolHRValues());
                  bwLog.newLine();
                  bwLog.write("Speed Values: " + hrmhdHrmHeader.getBoolSpeedValues());
                  bwLog.newLine();
                  bwLog.write("Cadence Values: " + hrmhdHrmHeader.getBoolCadenceValues());
                  bwLog.newLine();
                  bwLog.write("Altitude Values: " + hrmhdHrmHeader.getBoolAltitudeValues());
                  bwLog.newLine();
                  bwLog.write("TCX Dist. Meters Values: " + hrmhdHrmHeader.getBoolDistanceMetersValues());
                  bwLog.newLine();
                  bwLog.write("GPS Values: " + hrmhdHrmHeader.getBoolGpsValues());
                  bwLog.newLine();
                }

                // Display info msg in status TextArea
                strMessage = "TCX header information parsed successfully.";

                if (!boolConsoleMode && jtextareaStatus != null)
                {
                  jtextareaStatus.append("\n" + strMessage + "\n\n");
                  jtextareaStatus.moveCaretPosition(
                    jtextareaStatus.getText().length() - 1);
                }

                // Log info msg in log file
                if (boolLog)
                {
                  bwLog.write("[" + new Date().toString() + "] " + strMessage);
                  bwLog.newLine();
                  bwLog.flush();
                }

                // Display info msg in status TextArea
                strMessage = "Start parsing TCX data records.";

                if (!boolConsoleMode && jtextareaStatus != null)
                {
                  jtextareaStatus.append("\n" + strMessage + "\n");
                  jtextareaStatus.moveCaretPosition(
                    jtextareaStatus.getText().length() - 1);
                }

                // Log info msg in log file
                if (boolLog)
                {
                  bwLog.write("[" + new Date().toString() + "] " + strMessage);
                  bwLog.newLine();
                  bwLog.flush();
                }

                // Start parsing TCX heart rate data records
                if (parseTCXRecords(xmlparser) == true && vecHrmHrRecords != null)
                {
                  // Display info msg in status TextArea
                  strMessage = "TCX data records parsed successfully.";

                  if (!boolConsoleMode && jtextareaStatus != null)
                  {
                    jtextareaStatus.append("\n" + strMessage + "\n\n");
                    jtextareaStatus.moveCaretPosition(
                      jtextareaStatus.getText().length() - 1);
                  }

                  // Log info msg in log file
                  if (boolLog)
                  {
                    bwLog.write("[" + new Date().toString() + "] " + strMessage);
                    bwLog.newLine();
                    bwLog.write("Total processed records: " + intNumTotalRecords);
                    bwLog.newLine();
                    bwLog.write("Successfully parsed records: " + intNumSuccess);
                    bwLog.newLine();
                    bwLog.flush();
                  }


                  // Set local HRM Header and HRM HR Records Vector accordingly
                  // to class variables
                  if (hrmhdHrmHeader != null && myMainApp != null)
                  {
                    myMainApp.setHrmHeader(hrmhdHrmHeader);
                  }
                  // The record vector is handed over only when it is not empty; the import is
                  // still reported as successful without it.
                  if (vecHrmHrRecords != null && !vecHrmHrRecords.isEmpty()
                      && myMainApp != null)
                  {
                    myMainApp.setVecHrmHrRecords(vecHrmHrRecords);
                  }


                  // Set return value = true, if we get here, import was successful
                  boolRet = true;

                  // Display info msg in status TextArea
                  strMessage = "TCX file import finished successfully.";

                  if (!boolConsoleMode && jtextareaStatus != null)
                  {
                    jtextareaStatus.append("\n" + strMessage + "\n");
                    jtextareaStatus.moveCaretPosition(
                      jtextareaStatus.getText().length() - 1);
                  }

                  // Log info msg in log file
                  if (boolLog)
                  {
                    bwLog.write("[" + new Date().toString() + "] " + strMessage);
                    bwLog.newLine();
                    bwLog.flush();
                  }
                }
                else
                {
                  // Error parsing TCX DATA RECORDS

                  // Display error msg and abort import
                  strMessage =
                    "Import aborted. Parsing TCX data records was not successful.";

                  if (!boolConsoleMode)
                  { // Import started from GUI, display JOptionPane with error message
                    java.awt.Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(jframeGuiOwner, strMessage,
                                                  "Error", JOptionPane.ERROR_MESSAGE);

                    if (jtextareaStatus != null)
                    {
                      jtextareaStatus.append("\n" + strMessage + "\n");
                    }
                  }
                  else
                  { // Import started from console
                    System.out.println(strMessage);
                  }

                  // Log error msg in log file
                  if (boolLog)
                  {
                    bwLog.write("[" + new Date().toString() + "] " + strMessage);
                    bwLog.newLine();
                    bwLog.flush();
                  }
                }
              }
              else
              {
                // Error parsing TCX HEADER INFORMATION

                strMessage = "Import aborted. Parsing TCX Header data was not successful.";

                if (!boolConsoleMode)
                { // Import started from GUI, display JOptionPane with error message
                  java.awt.Toolkit.getDefaultToolkit().beep();
                  JOptionPane.showMessageDialog(jframeGuiOwner, strMessage,
                                                "Error",
                                                JOptionPane.ERROR_MESSAGE);

                  if (jtextareaStatus != null)
                  {
                    jtextareaStatus.append("\n" + strMessage + "\n");
                  }
                }
                else
                { // Import started from console
                  System.out.println(strMessage);
                }

                if (boolLog)
                {
                  bwLog.write("[" + new Date().toString() + "] " + strMessage);
                  bwLog.newLine();
                  bwLog.flush();
                }
              }
            }
            else
            {
              // provided TCX File is not well formed XML, preprocessing failed

              // Display error msg and abort import
              strMessage =
                "Import aborted. Preprocessing TCX file was not successful." +
                " File contains major errors regarding XML compliance.";

              if (!boolConsoleMode)
              { // Import started from GUI, display JOptionPane with error message
                java.awt.Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(jframeGuiOwner, strMessage,
                                              "Error",
                                              JOptionPane.ERROR_MESSAGE);

                if (jtextareaStatus != null)
                {
                  jtextareaStatus.append("\n" + strMessage + "\n");
                }
              }
              else
              { // Import started from console
                System.out.println(strMessage);
              }

              if (boolLog)
              {
                bwLog.write("[" + new Date().toString() + "] " + strMessage);
                bwLog.newLine();
                bwLog.flush();
              }
            }
          }
          else
          {
            // Source file is empty

            // Display error msg and abort import
            strMessage = "Import aborted. Source file is empty.";

            if (!boolConsoleMode)
            { // Import started from GUI, display JOptionPane with error message
              java.awt.Toolkit.getDefaultToolkit().beep();
              JOptionPane.showMessageDialog(jframeGuiOwner, strMessage, "Error",
                                            JOptionPane.ERROR_MESSAGE);

              if (jtextareaStatus != null)
              {
                jtextareaStatus.append("\n" + strMessage + "\n");
              }
            }
            else
            { // Import started from console
              System.out.println(strMessage);
            }

            if (boolLog)
            {
              bwLog.write("[" + new Date().toString() + "] " + strMessage);
              bwLog.newLine();
              bwLog.flush();
            }

          }


          ////////////////////////////////////////////////////////////////////////////
          ////////////////////// CLEAN UP /////////////////////////////////////
          ////////////////////////////////////////////////////////////////////////////

          // close reader
          if (brHrmFile != null) {brHrmFile.close(); brHrmFile = null;}
          // Streams are normally already closed and set to null here; they are still open only
          // when the first read returned nothing.
          if (fisHrmFile != null) {fisHrmFile.close(); fisHrmFile = null;}
          // .. and set to null now
          arrFilecontent = null;
          // .. same for local objects we used
          xmlparser = null;
        }
        catch (java.io.IOException e)
        { // IO error while opening input stream / reading file

          // Display error msg and abort import
          strMessage = "Import aborted. Error while opening source file.";

          if (!boolConsoleMode)
          { // Import started from GUI, display JOptionPane with error message
            java.awt.Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(jframeGuiOwner, strMessage, "Error",
                                          JOptionPane.ERROR_MESSAGE);

            if (jtextareaStatus != null)
            {
              jtextareaStatus.append("\n" + strMessage + "\n");
            }
          }
          else
          { // import started from console
            System.out.println(strMessage);
          }

          if (boolLog)
          {
            bwLog.write("[" + new Date().toString() + "] " + strMessage);
            bwLog.newLine();
            bwLog.flush();
          }
        }
      }
      else
      { // invalid source file, can't be used

        // Display error msg and abort import
        strMessage = "Import aborted. Invalid source file.";

        if (!boolConsoleMode)
        { // Import started from GUI, display JOptionPane with error message
          java.awt.Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(jframeGuiOwner, strMessage,
                                        "Error", JOptionPane.ERROR_MESSAGE);

          if (jtextareaStatus != null)
          {
            jtextareaStatus.append("\n" + strMessage + "\n");
          }
        }
        else
        { // Import started from console
          System.out.println(strMessage);
        }

        if (boolLog)
        {
          bwLog.write("[" + new Date().toString() + "] " + strMessage);
          bwLog.newLine();
          bwLog.flush();
        }

      }
    }
    catch (java.io.IOException e)
    { // Couldn't write to log file

      // Display error message in status TextArea
      strMessage = "\nFatal Error. Couldn't write to log file:\n" + e;

      if (!boolConsoleMode && jtextareaStatus != null)
      {
        jtextareaStatus.append("\n" + strMessage + "\n");
      }
    }


    return boolRet;
  }


    /**
     * Fills a new header of the TCX file type from the XML declaration, the Author name and the
     * first Activity: its Sport attribute, Id, Notes, Creator and laps. Each accepted lap becomes
     * a JWHGTHrmLapTimeRecord, and lap time, distance and calories are summed into the header.
     * Returns true when the root, an Activity and a first Lap are found; parseTCXRecords later
     * reads the trackpoints and converts the lap dates into offsets.
     */
    public boolean parseTCXHeader(JWHGTTagParser htmlpFileToParse) {

        // Parse the header and the lap data of the given TCX XML-format file

        boolean boolSuccessfullyParsed = false;

        // Cleared first, so a null or empty text leaves the field null for the check in
        // runTCXImport.
        hrmhdHrmHeader = null;

        Object objTagObject = null;
        Object objTagAttribute = null;
        String strTagValue = "";

        JWHGTHrmLapTimeRecord hrmLapTimeRecord = null;

        Integer intNumber = 0;
        Double doubleNumber = 0.0;

        /*

        <?xml version="1.0"?>
        <TrainingCenterDatabase version="6" xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns="http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2" xsi:schemaLocation="http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2 http://www.garmin.com/xmlschemas/TrainingCenterDatabasev2.xsd">
         <Author>
          <Name>Polar Precision Performance SW 2.0</Name>
         </Author>
         <Activities>
          <Activity Sport="Biking">
           <Id>2012-02-16T11:40:19.000Z</Id>
           <Lap StartTime="2012-02-16T11:40:21Z">
            <TotalTimeSeconds>15358.47045898438</TotalTimeSeconds>
            <DistanceMeters>29512.28515625</DistanceMeters>
            <MaximumSpeed>13.2</MaximumSpeed>
            <Calories>1128</Calories>
            <AverageHeartRateBpm xsi:type="HeartRateInBeatsPerMinute_t">
             <Value>142</Value>
            </AverageHeartRateBpm>
            <MaximumHeartRateBpm xsi:type="HeartRateInBeatsPerMinute_t">
             <Value>200</Value>
            </MaximumHeartRateBpm>
            <Intensity>Resting</Intensity>
            <TriggerMethod>Manual</TriggerMethod>
            <Track>
            </Track>
            <Notes>Avg speed: 6.91km/h</Notes>
           </Lap>
          </Activity>
         </Activities>
         <Creator xsi:type="Device_t">
          <Name>Unknown</Name>
          <UnitId>0</UnitId>
          <ProductID>0</ProductID>
         </Creator>
        </TrainingCenterDatabase>

        */

        try {

            if(htmlpFileToParse != null &&
               htmlpFileToParse.getStrText() != null && htmlpFileToParse.getStrText().length() > 0) {

                // Header training time starts at 0 because it is built by adding the whole seconds
                // of each accepted lap.
                hrmhdHrmHeader = new JWHGTHrmHeader();
                hrmhdHrmHeader.setStrFileType(JWHGT.strarrHrmFileTypes[1]);
                hrmhdHrmHeader.setIntTotalHeaderTrainingTime(0);

                // Init TCX ZoneId
                String strTimeZone = myMainApp.getStrPrefTcxImportTimeZone();
                if(strTimeZone == null || strTimeZone == JWHGT.strarrTimeZones[0]) strTimeZone = "";

                String strRecodedValue = "";
                String strTCXEncoding = "";

                // <?xml version="1.0"?>
                // <?xml version="1.0" encoding="UTF-8"?>
                hrmhdHrmHeader.setStrXmlVersion("");
                hrmhdHrmHeader.setStrXmlEncoding("");
                Hashtable htTagAttributes = null;
                if(htmlpFileToParse.readNextTagValue("?xml", 2, true) != null) {
                    htTagAttributes = htmlpFileToParse.getHtTagAttributes();
                    if(htTagAttributes != null) {
                        objTagAttribute = null;
                        objTagAttribute = htTagAttributes.get("version");
                        if(objTagAttribute != null) {
                            strTagValue = "";
                            strTagValue = objTagAttribute.toString();
                            if(strTagValue != null && strTagValue.length() > 0) {
                                strRecodedValue = "";
                                strRecodedValue = JWHGTUtil.recodeCDATAXML(strTagValue);
                                hrmhdHrmHeader.setStrXmlVersion(strRecodedValue);
                                if(boolConsoleMode == false) {
                                    if(jtextareaStatus != null) {
                                        jtextareaStatus.append("XML Version: " + hrmhdHrmHeader.getStrXmlVersion() + "\n");
                                    }
                                }
                            }
                        }
                        objTagAttribute = null;
                        objTagAttribute = htTagAttributes.get("encoding");
                        if(objTagAttribute != null) {
                            strTagValue = "";
                            strTagValue = objTagAttribute.toString();
                            if(strTagValue != null && strTagValue.length() > 0) {
                                strTCXEncoding = "";
                                strTCXEncoding = JWHGTUtil.recodeCDATAXML(strTagValue);
                                hrmhdHrmHeader.setStrXmlEncoding(strTCXEncoding);
                                if(boolConsoleMode == false) {
                                    if(jtextareaStatus != null) {
                                        jtextareaStatus.append("XML Encoding: " + hrmhdHrmHeader.getStrXmlEncoding() + "\n");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if(boolConsoleMode == false) {
                        if(jtextareaStatus != null) {
                            jtextareaStatus.append("Info: No XML declaration found.\n");
                        }
                    }
                }

                objTagObject = null;
                // Root element; when it is absent the method reports an invalid TCX file and
                // returns false, with the new header still in the field.
                objTagObject = htmlpFileToParse.readNextTagValue("trainingcenterdatabase", 0, 2, true, false);

                if(objTagObject != null) {

                    String strTagString = "";
                    JWHGTTagParser htmlpTagParser = null;

                    // <Author>
                    hrmhdHrmHeader.setStrTcxApplicationName("");
                    objTagObject = null;
                    // The Author name is stored as the application name.
                    objTagObject = htmlpFileToParse.readNextTagValue("author", 0, false);
                    if(objTagObject != null) {
                        strTagString = "";
                        strTagString = objTagObject.toString();
                        if(strTagString != null && strTagString.length() > 0) {
                            htmlpTagParser = null;
                            htmlpTagParser = new JWHGTTagParser(strTagString);
                            // <Name>
                            objTagObject = null;
                            objTagObject = htmlpTagParser.readNextTagValue("name", 0, false);
                            if(objTagObject != null) {
                                strTagString = "";
                                strTagString = objTagObject.toString();
                                if(strTagString != null && strTagString.length() > 0) {
                                    strRecodedValue = "";
                                    strRecodedValue = JWHGTUtil.recodeCDATAXML(strTagString);
                                    hrmhdHrmHeader.setStrTcxApplicationName(strRecodedValue);
                                    if(boolConsoleMode == false) {
                                        if(jtextareaStatus != null) {
                                            jtextareaStatus.append("TCX Application: " + hrmhdHrmHeader.getStrTcxApplicationName() + "\n");
                                        }
                                    }
                                }
                            }
                            objTagObject = null;
                            htmlpTagParser = null;
                        }
                    }

                    // <Activities>
                    // <Activity Sport="Biking">

                    hrmhdHrmHeader.setStrTcxActivitySport("");
                    objTagObject = null;
                    // Only the first Activity is read; its contents get their own parser for Id,
                    // Notes, Creator and Lap, and its attributes supply the sport.
                    objTagObject = htmlpFileToParse.readNextTagValue("activity", 0, 1, true, false);
                    strTagString = "";
                    if(objTagObject != null) {
                        strTagString = objTagObject.toString();
                    }
                    if(strTagString != null && strTagString.length() > 0) {
                            htTagAttributes = htmlpFileToParse.getHtTagAttributes();
                            htmlpTagParser = null;
                            htmlpTagParser = new JWHGTTagParser(strTagString);

                            if(htTagAttributes != null) {
                                objTagAttribute = null;
                                objTagAttribute = htTagAttributes.get("sport");
                                if(objTagAttribute != null) {
                                    strTagValue = "";
                                    strTagValue = objTagAttribute.toString();
                                    if(strTagValue != null && strTagValue.length() > 0) {
                                        strRecodedValue = "";
                                        strRecodedValue = JWHGTUtil.recodeCDATAXML(strTagValue);
                                        hrmhdHrmHeader.setStrTcxActivitySport(strRecodedValue);
                                        if(boolConsoleMode == false) {
                                            if(jtextareaStatus != null) {
                                                jtextareaStatus.append("TCX Activity Sport: " + hrmhdHrmHeader.getStrTcxActivitySport() + "\n");
                                            }
                                        }
                                    }
                                }
                            }

                            // <Id>2012-02-16T11:40:19.000Z</Id>
                            hrmhdHrmHeader.setStrTcxActivityID("");
                            objTagObject = null;
                            // The Id is an ISO 8601 time and also becomes the default header start
                            // date; the StartTime of the first accepted lap replaces it below.
                            objTagObject = htmlpTagParser.readNextTagValue("id", 0, false, true);
                            if(objTagObject != null) {
                                strTagString = "";
                                strTagString = objTagObject.toString();
                                if(strTagString != null && strTagString.length() > 0) {
                                    strRecodedValue = "";
                                    strRecodedValue = JWHGTUtil.recodeCDATAXML(strTagString);
                                    hrmhdHrmHeader.setStrTcxActivityID(strRecodedValue);
                                    if(boolConsoleMode == false) {
                                        if(jtextareaStatus != null) {
                                            jtextareaStatus.append("TCX Activity ID: " + hrmhdHrmHeader.getStrTcxActivityID() + "\n");
                                            // Scroll down text area (number of characters) if necessary
                                            jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                        }
                                    }
                                }
                            }
                            // Get default header StartDate (will be overwritten by first Lap StartTime later)
                            if(hrmhdHrmHeader.getStrTcxActivityID() != null && hrmhdHrmHeader.getStrTcxActivityID().length() > 0) {
                                // Parse TCX ISO 8601 format date into Date object (and convert to default header StartTime)
                                // Format: "2011-10-31T21:31:48.000Z"
                                hrmhdHrmHeader.setDateHeaderStartDate(JWHGTUtil.strISO8601ToDate(hrmhdHrmHeader.getStrTcxActivityID(), strTimeZone));
                            }

                            // <Notes>
                            hrmhdHrmHeader.setStrActivityNotes("");
                            objTagObject = null;
                            objTagObject = htmlpTagParser.readNextTagValue("notes", 0, 1, true, true);
                            if(objTagObject != null) {
                                strTagString = "";
                                strTagString = objTagObject.toString();
                                if(strTagString != null && strTagString.length() > 0) {
                                    strRecodedValue = "";
                                    strRecodedValue = JWHGTUtil.recodeCDATAXML(strTagString);
                                    hrmhdHrmHeader.setStrActivityNotes(strRecodedValue);
                                    if(boolConsoleMode == false) {
                                        if(jtextareaStatus != null) {
                                            jtextareaStatus.append("HRM/TCX Activity Notes: " + hrmhdHrmHeader.getStrActivityNotes() + "\n");
                                            // Scroll down text area (number of characters) if necessary
                                            jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                        }
                                    }
                                }
                            }

                            // -1 marks the unit and product IDs as not read; values found below
                            // must be zero or more to replace them.
                            hrmhdHrmHeader.setStrTcxCreatorName("");
                            hrmhdHrmHeader.setIntTcxCreatorUnitID(-1);
                            hrmhdHrmHeader.setIntTcxCreatorProductID(-1);

                            /*

                            <?xml version="1.0"?>
                            <TrainingCenterDatabase version="6" xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns="http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2" xsi:schemaLocation="http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2 http://www.garmin.com/xmlschemas/TrainingCenterDatabasev2.xsd">
                             <Activities>
                              <Activity Sport="Running">
                               <Creator xsi:type="Device_t">
                                <Name>Polar M400</Name>
                                <UnitId>0</UnitId>
                                <ProductID>0</ProductID>
                               </Creator>

                            | <?xml version="1.0"?>
                            | <TrainingCenterDatabase version="6" xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns="http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2" xsi:schemaLocation="http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2 http://www.garmin.com/xmlschemas/TrainingCenterDatabasev2.xsd">
                            |  <Activities>
                            |   <Activity Sport="Biking">
                            |    <Id>2011-10-31T21:31:48.000Z</Id>
                            |    <Creator xsi:type="com.garmin.biketraining.creator_type_t">
                            |     <Name>Garmin Forerunner 305</Name>
                            |     <UnitId>123</UnitId>
                            |     <ProductID>456</ProductID>
                            |     <Version>
                            |      <VersionMajor>1</VersionMajor>
                            |      <VersionMinor>2</VersionMinor>
                            |     </Version>
                            |    </Creator>
                            |    <Lap StartTime="2011-10-31T21:31:48.000Z">
                            |     <TotalTimeSeconds>2431.27001953125</TotalTimeSeconds>
                            |     <DistanceMeters>11397.5</DistanceMeters>
                            |     <MaximumSpeed>8.27</MaximumSpeed>
                            |     <Calories>340</Calories>
                            |     <AverageHeartRateBpm xsi:type="HeartRateInBeatsPerMinute_t">
                            |      <Value>153</Value>
                            |     </AverageHeartRateBpm>
                            |     <MaximumHeartRateBpm xsi:type="HeartRateInBeatsPerMinute_t">
                            |      <Value>178</Value>
                            |     </MaximumHeartRateBpm>
                            |     <Intensity>Active</Intensity>
                            |     <TriggerMethod>Distance</TriggerMethod>
                            |     <Track>
                            |      <Trackpoint>

                            */

                            // <Creator xsi:type="Device_t">
                            objTagObject = null;
                            objTagObject = htmlpTagParser.readNextTagValue("creator", 0, 0, true, true);
                            if(objTagObject != null) {
                                strTagString = "";
                                strTagString = objTagObject.toString();
                                if(strTagString != null && strTagString.length() > 0) {
                                    JWHGTTagParser htmlpTagParserCreator = new JWHGTTagParser(strTagString);
                                    // <Name>Polar M400</Name>
                                    objTagObject = null;
                                    objTagObject = htmlpTagParserCreator.readNextTagValue("name", 0, false);
                                    if(objTagObject != null) {
                                        strTagString = "";
                                        strTagString = objTagObject.toString();
                                        if(strTagString != null && strTagString.length() > 0) {
                                            strRecodedValue = "";
                                            strRecodedValue = JWHGTUtil.recodeCDATAXML(strTagString);
                                            hrmhdHrmHeader.setStrTcxCreatorName(strRecodedValue);
                                            if(boolConsoleMode == false) {
                                                if(jtextareaStatus != null) {
                                                    jtextareaStatus.append("TCX Creator Name: " + hrmhdHrmHeader.getStrTcxCreatorName() + "\n");
                                                }
                                            }
                                        }
                                    }
                                    // <UnitId>0</UnitId>
                                    objTagObject = null;
                                    objTagObject = htmlpTagParserCreator.readNextTagValue("unitid", 0, 0, true, false);
                                    if(objTagObject != null) {
                                        strTagString = "";
                                        strTagString = objTagObject.toString();
                                        if(strTagString != null && strTagString.length() > 0) {
                                            intNumber = null;
                                            // Import field data may not contain any illegal alphanumeric characters
                                            // or the number will be set to null!
                                            intNumber = JWHGTUtil.editStringToInteger(strTagString);
                                            if(intNumber != null) {
                                                if(intNumber >= 0) {
                                                    hrmhdHrmHeader.setIntTcxCreatorUnitID(intNumber);
                                                    if(boolConsoleMode == false) {
                                                        if(jtextareaStatus != null) {
                                                            jtextareaStatus.append("TCX Creator Unit ID: " + hrmhdHrmHeader.getIntTcxCreatorUnitID() + "\n");
                                                            // Scroll down text area (number of characters) if necessary
                                                            jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // <ProductID>0</ProductID>
                                    objTagObject = null;
                                    objTagObject = htmlpTagParserCreator.readNextTagValue("productid", 0, 0, true, false);
                                    if(objTagObject != null) {
                                        strTagString = "";
                                        strTagString = objTagObject.toString();
                                        if(strTagString != null && strTagString.length() > 0) {
                                            intNumber = null;
                                            // Import field data may not contain any illegal alphanumeric characters
                                            // or the number will be set to null!
                                            intNumber = JWHGTUtil.editStringToInteger(strTagString);
                                            if(intNumber != null) {
                                                if(intNumber >= 0) {
                                                    hrmhdHrmHeader.setIntTcxCreatorProductID(intNumber);
                                                    if(boolConsoleMode == false) {
                                                        if(jtextareaStatus != null) {
                                                            jtextareaStatus.append("TCX Creator Product ID: " + hrmhdHrmHeader.getIntTcxCreatorProductID() + "\n");
                                                            // Scroll down text area (number of characters) if necessary
                                                            jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    objTagObject = null;
                                }
                            }

                            // <Lap StartTime="2011-10-31T21:31:48.000Z">

                            /*

                            <?xml version="1.0"?>
                            <TrainingCenterDatabase version="6" xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns="http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2" xsi:schemaLocation="http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2 http://www.garmin.com/xmlschemas/TrainingCenterDatabasev2.xsd">
                             <Activities>
                              <Activity Sport="Running">
                               <Creator xsi:type="Device_t">
                                <Name>Polar M400</Name>
                                <UnitId>0</UnitId>
                                <ProductID>0</ProductID>
                               </Creator>
                              </Activity>
                              <Activity Sport="Other">
                               <Lap/>
                               <Lap>
                                <Track>
                                 <Trackpoint>
                                  <Time>1970-01-01T00:00:00Z</Time>

                            | <?xml version="1.0"?>
                            | <TrainingCenterDatabase version="6" xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns="http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2" xsi:schemaLocation="http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2 http://www.garmin.com/xmlschemas/TrainingCenterDatabasev2.xsd">
                            |  <Activities>
                            |   <Activity Sport="Running">
                            |    <Id>2011-10-31T21:31:48.000Z</Id>
                            |    <Creator xsi:type="com.garmin.biketraining.creator_type_t">
                            |     <Name>Garmin Forerunner 305</Name>
                            |     <UnitId>123</UnitId>
                            |     <ProductID>456</ProductID>
                            |     <Version>
                            |      <VersionMajor>1</VersionMajor>
                            |      <VersionMinor>2</VersionMinor>
                            |     </Version>
                            |    </Creator>
                            |    <Lap StartTime="2011-10-31T21:31:48.000Z">
                            |     <TotalTimeSeconds>2431.27001953125</TotalTimeSeconds>
                            |     <DistanceMeters>11397.5</DistanceMeters>
                            |     <MaximumSpeed>8.27</MaximumSpeed>
                            |     <Calories>340</Calories>
                            |     <AverageHeartRateBpm xsi:type="HeartRateInBeatsPerMinute_t">
                            |      <Value>153</Value>
                            |     </AverageHeartRateBpm>
                            |     <MaximumHeartRateBpm xsi:type="HeartRateInBeatsPerMinute_t">
                            |      <Value>178</Value>
                            |     </MaximumHeartRateBpm>
                            |     <Intensity>Active</Intensity>
                            |     <TriggerMethod>Distance</TriggerMethod>
                            |     <Track>
                            |      <Trackpoint>

                            */

                            // Get top "Lap" tags
                            objTagObject = null;
                            // Without a first Lap the method reports that no lap was found and
                            // returns false.
                            objTagObject = htmlpTagParser.readNextTagValue("lap", 0, 1, true, true);

                            if(objTagObject != null && objTagObject.toString().length() > 0) {

                                // The loop below needs a header start date; when the Id gave none,
                                // no lap is processed, the lap list stays empty and the method
                                // still returns true.
                                Vector vectorHrmLapTimeRecords = new Vector();
                                // Number of laps accepted so far; while it is 0, the next lap with
                                // a StartTime sets the header start date.
                                int intHeaderLapIndex = 0;

                                // While there are Lap tags...
                                while(objTagObject != null && hrmhdHrmHeader.getDateHeaderStartDate() != null) {

                                    // Skip Laps whose StartTime is earlier than the header start date
                                    // <Activity Sport="Other"><Lap StartTime="1766-01-01T00:00:00Z">...</Lap>
                                    // <Lap StartTime="2011-10-31T21:31:48.000Z">

                                    if(objTagObject != null) {

                                        strTagString = "";
                                        strTagString = objTagObject.toString();
                                        if(strTagString != null && strTagString.length() > 0) {

                                            /*
                                             <Lap StartTime="2011-10-31T21:31:48.000Z">
                                             <Lap StartTime="1766-01-01T00:00:00Z">
                                             <Lap StartTime="1970-01-01T00:00:00Z">
                                             NOT:
                                             <Lap/>
                                             */

                                            Date dateLapStartDate = null;

                                            // <Activity Sport="Other"><Lap StartTime="1766-01-01T00:00:00Z">
                                            // <Lap StartTime="1766-01-01T00:00:00Z">
                                            htTagAttributes = htmlpTagParser.getHtTagAttributes();

                                            if(htTagAttributes != null) {
                                                objTagAttribute = null;
                                                objTagAttribute = htTagAttributes.get("starttime");
                                                if(objTagAttribute != null) {
                                                    strTagValue = "";
                                                    strTagValue = objTagAttribute.toString();
                                                    if(strTagValue != null && strTagValue.length() > 0) {
                                                        dateLapStartDate = null;
                                                        // Parse TCX ISO 8601 format date into Date object
                                                        // Format: "2011-10-31T21:31:48.000Z"
                                                        dateLapStartDate = JWHGTUtil.strISO8601ToDate(strTagValue, strTimeZone);
                                                        if(dateLapStartDate != null) {
                                                            // The first lap with a StartTime sets the header
                                                            // start date and is therefore accepted; later laps
                                                            // that start before it are dropped. Example: a lap
                                                            // at 10:00 followed by one at 1970-01-01 keeps only
                                                            // the first. Laps without a StartTime attribute are
                                                            // skipped.
                                                            if(intHeaderLapIndex == 0) {
                                                                // Set header StartTime according to first Lap attribute (placed lower in TCX XML file than Activity Id).
                                                                hrmhdHrmHeader.setDateHeaderStartDate(dateLapStartDate);
                                                            }
                                                            // Compare Lap start date to header start date
                                                            if(dateLapStartDate.compareTo(hrmhdHrmHeader.getDateHeaderStartDate()) < 0) {
                                                                // Considered as invalid StartTime
                                                                dateLapStartDate = null;
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Lap with a valid data to import?
                                            if(dateLapStartDate != null) {

                                                intHeaderLapIndex++;

                                                hrmLapTimeRecord = null;
                                                hrmLapTimeRecord = new JWHGTHrmLapTimeRecord();
                                                hrmLapTimeRecord.setIntRecordNumber(intHeaderLapIndex);
                                                hrmLapTimeRecord.setDateDateValue(dateLapStartDate);
                                                String strLapHeader = "Lap " + intHeaderLapIndex + ":";
                                                if(boolConsoleMode == false) {
                                                    if(jtextareaStatus != null) {
                                                        if(intHeaderLapIndex == 1) {
                                                            jtextareaStatus.append("\n");
                                                        }
                                                        jtextareaStatus.append(strLapHeader + "\n");
                                                        // Scroll down text area (number of characters) if necessary
                                                        jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                                    }
                                                }

                                                String strLapStartDate = "Lap Start Date: " + JWHGTUtil.dateToString(hrmLapTimeRecord.getDateDateValue()) +
                                                                          " " + JWHGTUtil.dateTimeToString(hrmLapTimeRecord.getDateDateValue());
                                                if(boolConsoleMode == false) {
                                                    if(jtextareaStatus != null) {
                                                        jtextareaStatus.append(strLapStartDate + "\n");
                                                        // Scroll down text area (number of characters) if necessary
                                                        jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                                    }
                                                }

                                                // Remove leading and trailing whitespace from multi-line dataset
                                                strTagString = strTagString.trim();
                                                // A parser over the lap contents keeps these lookups
                                                // inside the current lap.
                                                JWHGTTagParser htmlpTagParserLap = new JWHGTTagParser(strTagString);

                                                // <TotalTimeSeconds>2431.27001953125</TotalTimeSeconds>
                                                objTagObject = null;
                                                objTagObject = htmlpTagParserLap.readNextTagValue("totaltimeseconds", 0, true, true);
                                                if(objTagObject != null) {
                                                    strTagString = "";
                                                    strTagString = objTagObject.toString();
                                                    if(strTagString != null && strTagString.length() > 0) {
                                                        doubleNumber = null;
                                                        doubleNumber = JWHGTUtil.strGBToDouble(strTagString);
                                                        // Import field data may not contain any illegal alphanumeric characters
                                                        // or the number will be set to null!
                                                        if(doubleNumber != null) {
                                                            // Whole seconds are added to the header total, so
                                                            // 2431.27 adds 2431, while the lap keeps the exact
                                                            // value.
                                                            if(doubleNumber.intValue() >= 0) {
                                                                hrmLapTimeRecord.setDoubleTotalTimeSecondsValue(doubleNumber);
                                                                // Calculate the total training time by adding all the Lap times
                                                                hrmhdHrmHeader.setIntTotalHeaderTrainingTime(hrmhdHrmHeader.getIntTotalHeaderTrainingTime() + doubleNumber.intValue());
                                                            }
                                                        }
                                                    }
                                                }

                                                // <DistanceMeters>11397.5</DistanceMeters>
                                                objTagObject = null;
                                                objTagObject = htmlpTagParserLap.readNextTagValue("distancemeters", 0, 0, true, true);
                                                if(objTagObject != null) {
                                                    strTagString = "";
                                                    strTagString = objTagObject.toString();
                                                    if(strTagString != null && strTagString.length() > 0) {
                                                        doubleNumber = null;
                                                        doubleNumber = JWHGTUtil.strGBToDouble(strTagString);
                                                        // Import field data may not contain any illegal alphanumeric characters
                                                        // or the number will be set to null!
                                                        if(doubleNumber != null) {
                                                            // The header total is set to 0 when negative, then
                                                            // sums the lap distances; for example laps of
                                                            // 11397.5 and 500 give 11897.5.
                                                            if(doubleNumber >= 0) {
                                                                hrmLapTimeRecord.setDoubleDistanceMetersValue(doubleNumber);
                                                                // Calculate the total distance by adding all the Lap distances
                                                                if(hrmhdHrmHeader.getDoubleTotalDistanceDm() < 0) hrmhdHrmHeader.setDoubleTotalDistanceDm(0.0d);
                                                                hrmhdHrmHeader.setDoubleTotalDistanceDm(hrmhdHrmHeader.getDoubleTotalDistanceDm() + doubleNumber);
                                                                // Display the Lap distance
                                                                if(boolConsoleMode == false) {
                                                                    if(jtextareaStatus != null) {
                                                                        jtextareaStatus.append("Lap Header Distance Meters: " + JWHGTUtil.doubleToDistanceMetersString(doubleNumber) + "\n");
                                                                        // Scroll down text area (number of characters) if necessary
                                                                        jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                // <Intensity>Active</Intensity>
                                                hrmLapTimeRecord.setStrTcxIntensity("");
                                                objTagObject = null;
                                                objTagObject = htmlpTagParserLap.readNextTagValue("intensity", 0, 0, true, true);
                                                if(objTagObject != null) {
                                                    strTagString = "";
                                                    strTagString = objTagObject.toString();
                                                    if(strTagString != null && strTagString.length() > 0) {
                                                        strRecodedValue = "";
                                                        strRecodedValue = JWHGTUtil.recodeCDATAXML(strTagString);
                                                        hrmLapTimeRecord.setStrTcxIntensity(strRecodedValue);
                                                    }
                                                }

                                                // <TriggerMethod>Distance</TriggerMethod>
                                                hrmLapTimeRecord.setStrTcxTriggerMethod("");
                                                objTagObject = null;
                                                objTagObject = htmlpTagParserLap.readNextTagValue("triggermethod", 0, 0, true, true);
                                                if(objTagObject != null) {
                                                    strTagString = "";
                                                    strTagString = objTagObject.toString();
                                                    if(strTagString != null && strTagString.length() > 0) {
                                                        strRecodedValue = "";
                                                        strRecodedValue = JWHGTUtil.recodeCDATAXML(strTagString);
                                                        hrmLapTimeRecord.setStrTcxTriggerMethod(strRecodedValue);
                                                    }
                                                }

                                                // <MaximumSpeed>8.27</MaximumSpeed>
                                                objTagObject = null;
                                                objTagObject = htmlpTagParserLap.readNextTagValue("maximumspeed", 0, 0, true, true);
                                                if(objTagObject != null) {
                                                    strTagString = "";
                                                    strTagString = objTagObject.toString();
                                                    if(strTagString != null && strTagString.length() > 0) {
                                                        doubleNumber = null;
                                                        doubleNumber = JWHGTUtil.strGBToDouble(strTagString);
                                                        // Import field data may not contain any illegal alphanumeric characters
                                                        // or the number will be set to null!
                                                        if(doubleNumber != null) {
                                                            if(doubleNumber >= 0) {
                                                                hrmLapTimeRecord.setDoubleMaximumSpeedValue(doubleNumber);
                                                            }
                                                        }
                                                    }
                                                }

                                                // <AverageHeartRateBpm xsi:type="HeartRateInBeatsPerMinute_t"><Value>142</Value></AverageHeartRateBpm>
                                                objTagObject = null;
                                                // Average and maximum heart rate are read from the
                                                // Value child of their elements, with a separate
                                                // parser for each.
                                                objTagObject = htmlpTagParserLap.readNextTagValue("averageheartratebpm", 0, 0, true, true);
                                                if(objTagObject != null) {
                                                    strTagString = "";
                                                    strTagString = objTagObject.toString();
                                                    if(strTagString != null && strTagString.length() > 0) {
                                                        JWHGTTagParser htmlpTagParserHR = null;
                                                        htmlpTagParserHR = new JWHGTTagParser(strTagString);
                                                        objTagObject = null;
                                                        objTagObject = htmlpTagParserHR.readNextTagValue("value", 0, false);
                                                        if(objTagObject != null) {
                                                            strTagString = "";
                                                            strTagString = objTagObject.toString();
                                                            if(strTagString != null && strTagString.length() > 0) {
                                                                intNumber = null;
                                                                intNumber = JWHGTUtil.editStringToInteger(strTagString);
                                                                // Import field data may not contain any illegal alphanumeric characters
                                                                // or the number will be set to null!
                                                                if(intNumber != null) {
                                                                    if(intNumber >= 0) {
                                                                        hrmLapTimeRecord.setIntAverageHRValue(intNumber);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        objTagObject = null;
                                                        htmlpTagParserHR = null;
                                                    }
                                                }

                                                // <MaximumHeartRateBpm xsi:type="HeartRateInBeatsPerMinute_t"><Value>178</Value></MaximumHeartRateBpm>
                                                objTagObject = null;
                                                objTagObject = htmlpTagParserLap.readNextTagValue("maximumheartratebpm", 0, 0, true, true);
                                                if(objTagObject != null) {
                                                    strTagString = "";
                                                    strTagString = objTagObject.toString();
                                                    if(strTagString != null && strTagString.length() > 0) {
                                                        JWHGTTagParser htmlpTagParserHR = null;
                                                        htmlpTagParserHR = new JWHGTTagParser(strTagString);
                                                        objTagObject = null;
                                                        objTagObject = htmlpTagParserHR.readNextTagValue("value", 0, false);
                                                        if(objTagObject != null) {
                                                            strTagString = "";
                                                            strTagString = objTagObject.toString();
                                                            if(strTagString != null && strTagString.length() > 0) {
                                                                intNumber = null;
                                                                intNumber = JWHGTUtil.editStringToInteger(strTagString);
                                                                // Import field data may not contain any illegal alphanumeric characters
                                                                // or the number will be set to null!
                                                                if(intNumber != null) {
                                                                    if(intNumber >= 0) {
                                                                        hrmLapTimeRecord.setIntMaximumHRValue(intNumber);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        objTagObject = null;
                                                        htmlpTagParserHR = null;
                                                    }
                                                }

                                                /*

                                                <Extensions>
                                                 <LX xmlns="http://www.garmin.com/xmlschemas/ActivityExtension/v2">
                                                  <MaxBikeCadence>61</MaxBikeCadence>
                                                  <AvgSpeed>7.13</AvgSpeed>
                                                 </LX>
                                                </Extensions>

                                                */

                                                // <Extensions>
                                                objTagObject = null;
                                                // Only AvgSpeed is read from the lap extensions.
                                                objTagObject = htmlpTagParserLap.readNextTagValue("extensions", 0, 0, true, true);
                                                if(objTagObject != null) {
                                                    strTagString = "";
                                                    strTagString = objTagObject.toString();
                                                    if(strTagString != null && strTagString.length() > 0) {
                                                        JWHGTTagParser htmlpTagParserEX = null;
                                                        htmlpTagParserEX = new JWHGTTagParser(strTagString);
                                                        // <AvgSpeed>7.13</AvgSpeed>
                                                        objTagObject = null;
                                                        objTagObject = htmlpTagParserEX.readNextTagValue("avgspeed", 0, false);
                                                        if(objTagObject != null) {
                                                            strTagString = "";
                                                            strTagString = objTagObject.toString();
                                                            if(strTagString != null && strTagString.length() > 0) {
                                                                doubleNumber = null;
                                                                doubleNumber = JWHGTUtil.strGBToDouble(strTagString);
                                                                // Import field data may not contain any illegal alphanumeric characters
                                                                // or the number will be set to null!
                                                                if(doubleNumber != null) {
                                                                    if(doubleNumber >= 0) {
                                                                        hrmLapTimeRecord.setDoubleAverageSpeedValue(doubleNumber);
                                                                    }
                                                                }
                                                            }
                                                            objTagObject = null;
                                                        }
                                                        htmlpTagParserEX = null;
                                                    }
                                                }

                                                // <Calories>340</Calories>
                                                objTagObject = null;
                                                // Calories are summed into the header in the same
                                                // way as lap time and distance.
                                                objTagObject = htmlpTagParserLap.readNextTagValue("calories", 0, 0, true, true);
                                                if(objTagObject != null) {
                                                    strTagString = "";
                                                    strTagString = objTagObject.toString();
                                                    if(strTagString != null && strTagString.length() > 0) {
                                                        intNumber = null;
                                                        intNumber = JWHGTUtil.editStringToInteger(strTagString);
                                                        // Import field data may not contain any illegal alphanumeric characters
                                                        // or the number will be set to null!
                                                        if(intNumber != null) {
                                                            if(intNumber >= 0) {
                                                                hrmLapTimeRecord.setIntCaloriesValue(intNumber);
                                                                // Calculate the total calories by adding all the Lap calories
                                                                hrmhdHrmHeader.setIntCalories(hrmhdHrmHeader.getIntCalories() + intNumber);
                                                            }
                                                        }
                                                    }
                                                }

                                                // Add filled lap tag to array list
                                                vectorHrmLapTimeRecords.add(hrmLapTimeRecord);

                                            } // if dateLapStartDate

                                        } // if strTagString is not empty (valid)

                                        // Check for other possible Lap tags to process (possibly at higher tag level)
                                        objTagObject = null;
                                        // The next Lap is searched on the Activity parser, not
                                        // the Lap parser, so nested tags inside a Lap do not
                                        // restart the loop. A null result ends the loop.
                                        // Skipped and empty Laps also reach this read, so neither
                                        // stalls the loop.
                                        objTagObject = htmlpTagParser.readNextTagValue("lap", 1, true, true);

                                    } // if objTagObject is not empty (valid)

                                } // while tag is found

                                // Lap dates are still absolute here; parseTCXRecords converts them
                                // into offsets from the record start date.
                                hrmhdHrmHeader.setVecLapTimeRecords(vectorHrmLapTimeRecords);

                                // Update header start date text based on imported Lap date
                                String strHeaderStartDate = "Header Start Date: " + JWHGTUtil.dateToString(hrmhdHrmHeader.getDateHeaderStartDate()) +
                                                            " " + JWHGTUtil.dateTimeToString(hrmhdHrmHeader.getDateHeaderStartDate());

                                if(boolConsoleMode == false) {
                                    if(jtextareaStatus != null) {
                                        jtextareaStatus.append("\n");
                                        jtextareaStatus.append(strHeaderStartDate + "\n");
                                        // Scroll down text area (number of characters) if necessary
                                        jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                    }
                                }

                                // Totals are clamped to zero so negative values are not shown or
                                // passed on.
                                if(hrmhdHrmHeader.getIntTotalHeaderTrainingTime() < 0) hrmhdHrmHeader.setIntTotalHeaderTrainingTime(0);
                                if(hrmhdHrmHeader.getDoubleTotalDistanceDm() < 0) hrmhdHrmHeader.setDoubleTotalDistanceDm(0.0d);
                                if(hrmhdHrmHeader.getIntCalories() < 0) hrmhdHrmHeader.setIntCalories(0);

                                // Display Total Training Time and Total Distance Meters after reading all Laps
                                if(boolConsoleMode == false) {
                                    if(jtextareaStatus != null) {
                                        jtextareaStatus.append("\n");
                                        jtextareaStatus.append("Total Header Training Time: " + JWHGTUtil.secondsToHHMMSS(hrmhdHrmHeader.getIntTotalHeaderTrainingTime()) + "\n");
                                        jtextareaStatus.append("Total Header Distance Meters: " + JWHGTUtil.doubleToDistanceMetersString(hrmhdHrmHeader.getDoubleTotalDistanceDm()) + "\n");
                                        if(hrmhdHrmHeader.getIntCalories() > 0) {
                                            jtextareaStatus.append("Total Header Calories: " + hrmhdHrmHeader.getIntCalories() + "\n");
                                        }
                                        // Scroll down text area (number of characters) if necessary
                                        jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                    }
                                }

                                // Cleanup
                                strTagString = "";
                                strHeaderStartDate = "";
                                vectorHrmLapTimeRecords = null;
                                hrmLapTimeRecord = null;
                                htTagAttributes = null;
                                objTagAttribute = null;

                                // All OK
                                boolSuccessfullyParsed = true;

                            } else {

                                String strError = "Import aborted. No Lap found.";
                                if(boolConsoleMode == false) {
                                    Toolkit.getDefaultToolkit().beep();
                                    JOptionPane.showMessageDialog(jframeGuiOwner, strError, "Error", JOptionPane.ERROR_MESSAGE);
                                    if(jtextareaStatus != null) {
                                        jtextareaStatus.append("\n" + strError + "\n");
                                    }
                                } else {
                                    System.out.println(strError);
                                }
                                if(boolLog == true) {
                                    bwLog.write("[" + (new Date()).toString() + "] " + strError);
                                    bwLog.newLine();
                                    bwLog.flush();
                                }

                            } // if no Lap

                    } else {

                        String strError = "Import aborted. No Activity found.";
                        // Append more info about possible too big files (missing activity end tag)
                        if(htmlpFileToParse != null &&
                           htmlpFileToParse.findNextStrIndexXML("<activity", 0, false) >= 0 &&
                           htmlpFileToParse.findNextStrIndexXML("</activity", 0, false) < 0) {
                            // An opening activity tag without a closing one points to a text cut
                            // off at the read limit, so a more specific message is shown.
                            strError = "Import aborted. No Activity end tag found. File size might be too big.";
                        }
                        if(boolConsoleMode == false) {
                            Toolkit.getDefaultToolkit().beep();
                            JOptionPane.showMessageDialog(jframeGuiOwner, strError, "Error", JOptionPane.ERROR_MESSAGE);
                            if(jtextareaStatus != null) {
                                jtextareaStatus.append("\n" + strError + "\n");
                            }
                        } else {
                            System.out.println(strError);
                        }
                        if(boolLog == true) {
                            bwLog.write("[" + (new Date()).toString() + "] " + strError);
                            bwLog.newLine();
                            bwLog.flush();
                        }

                    } // if no Activity

                } else {

                    String strError = "Import aborted. Invalid TCX file.";
                    if(boolConsoleMode == false) {
                        Toolkit.getDefaultToolkit().beep();
                        JOptionPane.showMessageDialog(jframeGuiOwner, strError, "Error", JOptionPane.ERROR_MESSAGE);
                        if(jtextareaStatus != null) {
                            jtextareaStatus.append("\n" + strError + "\n");
                        }
                    } else {
                        System.out.println(strError);
                    }
                    if(boolLog == true) {
                        bwLog.write("[" + (new Date()).toString() + "] " + strError);
                        bwLog.newLine();
                        bwLog.flush();
                    }

                } // if TCX root tag found

            } else {

                String strError = "Import aborted. Invalid file text to parse.";
                if(boolConsoleMode == false) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(jframeGuiOwner, strError, "Error", JOptionPane.ERROR_MESSAGE);
                    if(jtextareaStatus != null) {
                        jtextareaStatus.append("\n" + strError + "\n");
                    }
                } else {
                    System.out.println(strError);
                }
                if(boolLog == true) {
                    bwLog.write("[" + (new Date()).toString() + "] " + strError);
                    bwLog.newLine();
                    bwLog.flush();
                }

            } // if file contains data to parse

        } catch(IOException ex) {
            // Error logging to disk
            String strError = "\nFatal Error. Couldn't write to log file:\n" + ex;
            if(boolConsoleMode == false) {
                if(jtextareaStatus != null) {
                    jtextareaStatus.append("\n" + strError + "\n");
                }
            }
        }

        // Cleanup
        objTagAttribute = null;
        strTagValue = "";
        objTagObject = null;

        return boolSuccessfullyParsed;

    }


    /**
     * Reads each Trackpoint into a JWHGTHrmHrRecord with time, altitude, DistanceMeters, sensor
     * state, cadence, speed, watts, heart rate and position, updating the header flags, record
     * start date and pause time. Afterwards it turns lap dates into offsets, computes gross
     * training time and distance totals, optionally smooths the DistanceMeters values and chooses
     * the import distance. parseTCXHeader must have run first on the same text.
     */
    public boolean parseTCXRecords (JWHGTTagParser jtp) {
		boolean done = false;
		
		vecHrmHrRecords = new Vector();
		// Previous record, the reference for pause, speed distance and GPS distance steps.
		JWHGTHrmHrRecord lastJwhgtHrmHrExerciseRecord = null;
		
		intNumTotalRecords = 0;
		intNumSuccess = 0;

		try {
			if (jtp != null && jtp.getStrText() != null && jtp.getStrText().length() > 0) {
				String strCurrTagValue = "trackpoint";
				String strRecordTagValue = "";
				String strEndFileTagValue = "</trainingcenterdatabase>";
				boolean boolEndFileTagValueFound = false;

				Date dateTcxTrainingEnd = null;
				double dDistanceMetersCurrent = 0.0;
				double dDistanceMetersMax = 0.0;
				//distance calculated from the speed values
				double dDistanceMeters = 0.0;
				//distance calculated from the GPS positions
				double dDistanceMetersGps = 0.0;

				JWHGTHrmHrRecord currHrRecord = null;

				// Parser index after the latest trackpoint; the closing root tag is searched from
				// here after the loop.
				int intCurrIndex = -1;
				
				if (!boolConsoleMode && jtextareaStatus != null) {
					// Starts at -1 so the first pass replaces it with 0, as in parseGPXRecords.
					jtextareaStatus.append("\nTotal processed records: " + (-1));
				}				

                jtp.setIntCurrentIndex(0);

				int intTimeTotalGross = 0;
				if (hrmhdHrmHeader != null) {
					hrmhdHrmHeader.setIntTotalPauseTime(0);
				}
				
				intNumTotalRecords = 0;
				while (strRecordTagValue != null) {
				  //show progress
				  if (!boolConsoleMode && jtextareaStatus != null) {						
					  String strCurrText = jtextareaStatus.getText();
					  jtextareaStatus.moveCaretPosition(strCurrText.length()-1);

					  if (strCurrText != null && strCurrText.length() > ("" + (intNumTotalRecords-1)).length()) { 
						  jtextareaStatus.replaceRange("" + intNumTotalRecords,
								  strCurrText.length()-("" + (intNumTotalRecords-1)).length(), strCurrText.length());
					  }
				  }
				  
				  // Counted before the null check; the final unsuccessful read is subtracted after
				  // the loop.
				  strRecordTagValue = jtp.readNextTagValue(strCurrTagValue, 0, false);
				  intNumTotalRecords++;

				  if (strRecordTagValue != null) {		
					currHrRecord = new JWHGTHrmHrRecord();
					
					currHrRecord.setIntRecordNumber(intNumTotalRecords);
					
					strRecordTagValue = strRecordTagValue.trim();
					JWHGTTagParser trParser = new JWHGTTagParser(strRecordTagValue);
					
					//Trackpoint tag values
				    String strCurrTpValue = "";	
					String strCurrTpTagValue = "";
					
					String strCurrTpTagTimeValue = "";

					//Time tag used to extract date values
  					strCurrTpTagValue = "time";
  					// Time is read first, because the pause and the start and end dates below
  					// depend on it; the zone rule matches parseTCXHeader.
  					strCurrTpTagTimeValue = trParser.readNextTagValue(strCurrTpTagValue, 0, true);
  					if (strCurrTpTagTimeValue != null && strCurrTpTagTimeValue.length() > 0) {
  						String strTimeZone = myMainApp.getStrPrefTcxImportTimeZone();
  						if (strTimeZone == null || strTimeZone == JWHGT.strarrTimeZones[0]) {
  							strTimeZone = "";
  						}

 			 			currHrRecord.setDateTimeValue(JWHGTUtil.strISO8601ToDate(strCurrTpTagTimeValue, strTimeZone));
  					}

 			 	   	long longPauseSeconds = 0;
  					if (hrmhdHrmHeader != null 
  		  				&& currHrRecord != null 
  		  				&& lastJwhgtHrmHrExerciseRecord != null 
  		  				&& currHrRecord.getDateTimeValue() != null
  		  				&& lastJwhgtHrmHrExerciseRecord.getDateTimeValue() != null) {
  		  					
  		  				// A gap of at least the pause detection period is added wholly to the
  		  				// header pause time.
  		  				longPauseSeconds = ((currHrRecord.getDateTimeValue().getTime() - 
				  					           lastJwhgtHrmHrExerciseRecord.getDateTimeValue().getTime()) / 1000);
  		  				if (longPauseSeconds > 0) {
  		  					if (longPauseSeconds >= myMainApp.getIntPrefPauseDetectionPeriod()) {
  		  						hrmhdHrmHeader.setIntTotalPauseTime(hrmhdHrmHeader.getIntTotalPauseTime() + ((int) longPauseSeconds));
  		  					}
  		  				}
  		  			}

	  				//set record start time
	  				if (hrmhdHrmHeader != null 
	  					&& currHrRecord.getDateTimeValue() != null 
	  					&& (hrmhdHrmHeader.getDateRecordStartDate() == null || currHrRecord.getDateTimeValue().compareTo(hrmhdHrmHeader.getDateRecordStartDate()) < 0)) {
		  				
	  					// The earliest trackpoint time becomes the record start date, and the
	  					// latest is kept in dateTcxTrainingEnd.
	  					hrmhdHrmHeader.setDateRecordStartDate(currHrRecord.getDateTimeValue());
	  				}
	  				//set record end time
	  				if (currHrRecord.getDateTimeValue() != null && (dateTcxTrainingEnd == null || currHrRecord.getDateTimeValue().compareTo(dateTcxTrainingEnd) > 0)) {
	  					dateTcxTrainingEnd = currHrRecord.getDateTimeValue();
	  				}

					// Each child lookup restarts at index 0, so children may appear in any order
					// inside the trackpoint.
					trParser.setIntCurrentIndex(0);
	  				
	  				//altitude
  					strCurrTpTagValue = "altitudemeters";
  					strCurrTpValue = "";
					strCurrTpValue = trParser.readNextTagValue(strCurrTpTagValue, 0, true);
  					if (strCurrTpValue != null && strCurrTpValue.length() > 0) {
						Double dTcxAltitudeMeters = null;
						dTcxAltitudeMeters = JWHGTUtil.strGBToDouble(strCurrTpValue);
  						if (dTcxAltitudeMeters != null) {
  							currHrRecord.setDoubleAltitudeValue(dTcxAltitudeMeters.doubleValue());
  							
  							//activate altitude in header
  		  					if (hrmhdHrmHeader != null 
  			  	  				&& hrmhdHrmHeader.getBoolAltitudeValues() == false) { 
								hrmhdHrmHeader.setBoolAltitudeValues(true);
  							}  				            					
  						}
  					}  				    
  					
					trParser.setIntCurrentIndex(0);

  					//DistanceMeters
 					strCurrTpTagValue = "distancemeters";
					strCurrTpValue = trParser.readNextTagValue(strCurrTpTagValue, 0, true);
  					if (strCurrTpValue != null && strCurrTpValue.length() > 0) { 						
  						Double dTcxDistanceMeters = null;
						dTcxDistanceMeters = JWHGTUtil.strGBToDouble(strCurrTpValue);
  						if (dTcxDistanceMeters != null) {
  							currHrRecord.setDoubleTcxDistanceMetersValue(dTcxDistanceMeters.doubleValue());
					
 							// The largest DistanceMeters value seen is kept and later compared
 							// with the lap total.
 							if (currHrRecord.getDoubleTcxDistanceMetersValue() > dDistanceMetersMax) {
 								dDistanceMetersMax = currHrRecord.getDoubleTcxDistanceMetersValue();
 							}

  							//activate DistanceMeters in header
  		  					if (hrmhdHrmHeader != null 
  			  	  				&& hrmhdHrmHeader.getBoolDistanceMetersValues() == false) { 
  		  						hrmhdHrmHeader.setBoolDistanceMetersValues(true);
  							}  				            					
  						}
  					}  				    

					trParser.setIntCurrentIndex(0);

  					//sensorstate
 					strCurrTpTagValue = "sensorstate";
					strCurrTpValue = trParser.readNextTagValue(strCurrTpTagValue, 0, true);
  					if (strCurrTpValue != null && strCurrTpValue.length() > 0) {  	
 						strCurrTpValue = JWHGTUtil.recodeCDATAXML(strCurrTpValue);
  						currHrRecord.setStrTcxSensorStateValue(strCurrTpValue);
  						
  						//activate sensorstate in header
  		  				if (hrmhdHrmHeader != null 
  			  	  				&& hrmhdHrmHeader.getBoolSensorStateValues() == false) { 
  		  					hrmhdHrmHeader.setBoolSensorStateValues(true);
  						}  				            					
  					}  				    

					trParser.setIntCurrentIndex(0);

 					//"cadence", , "rpm"
 					strCurrTpTagValue = "cadence";
					strCurrTpValue = trParser.readNextTagValue(strCurrTpTagValue, 0, true);
  					if (strCurrTpValue != null && strCurrTpValue.length() > 0) {  						
						Integer intCurrCadenceValue = JWHGTUtil.editStringToInteger(strCurrTpValue);
  						if (intCurrCadenceValue != null) {  							
  							currHrRecord.setIntCadenceValue(intCurrCadenceValue.intValue());
  								
  							//activate cadence in header
  							if (hrmhdHrmHeader != null 
  	  		  	  				&& hrmhdHrmHeader.getBoolCadenceValues() == false) { 
  								hrmhdHrmHeader.setBoolCadenceValues(true);
  							}  				            					
  						}
  					}									

					trParser.setIntCurrentIndex(0);

  					//"speed", , "km/h"
 					strCurrTpTagValue = "speed";
					strCurrTpValue = trParser.readNextTagValue(strCurrTpTagValue, 0, true);
  					if (strCurrTpValue != null && strCurrTpValue.length() > 0) {  						
						Double dCurrSpeedValue = JWHGTUtil.strGBToDouble(strCurrTpValue);
  						if (dCurrSpeedValue != null) {  							
  							currHrRecord.setDoubleSpeedValue(dCurrSpeedValue.doubleValue());
  							  									
  							if (lastJwhgtHrmHrExerciseRecord != null) {
								if (currHrRecord.getDoubleSpeedValue() >= 0) {													
									// Speed distance for the step from the previous point, using
									// both times and the current speed; negative results are
									// ignored.
									Double dCalculatedDistanceTwoPointsSpeedMeters = JWHGTUtil.calculateDistanceSpeed(lastJwhgtHrmHrExerciseRecord.getDateTimeValue(), 
																													      currHrRecord.getDateTimeValue(), 
																													      currHrRecord.getDoubleSpeedValue());
									
									if (dCalculatedDistanceTwoPointsSpeedMeters >= 0) {
										dDistanceMeters += dCalculatedDistanceTwoPointsSpeedMeters;
									}
								}
  							}
  								
  							//activate speed in header
  							if (hrmhdHrmHeader != null 
  	  		  	  				&& hrmhdHrmHeader.getBoolSpeedValues() == false) { 
  								hrmhdHrmHeader.setBoolSpeedValues(true);
  							}  				            					
  						}
  					}

					trParser.setIntCurrentIndex(0);

					//"power", , "W"
 					strCurrTpTagValue = "watts";
					strCurrTpValue = trParser.readNextTagValue(strCurrTpTagValue, 0, true);
  					if (strCurrTpValue != null && strCurrTpValue.length() > 0) {  						
						Integer intCurrPowerValue = JWHGTUtil.editStringToInteger(strCurrTpValue);
  						if (intCurrPowerValue != null) {  							
  							currHrRecord.setIntPowerValue(intCurrPowerValue.intValue());
  								
  							//activate power in header
  							if (hrmhdHrmHeader != null 
  		  	  	  				&& hrmhdHrmHeader.getBoolPowerValues() == false) { 
  								hrmhdHrmHeader.setBoolPowerValues(true);
  							}  				            					
  						}
  					}

					trParser.setIntCurrentIndex(0);

					strCurrTpTagValue = "heartratebpm";
					strCurrTpValue = trParser.readNextTagValue(strCurrTpTagValue, 0, true);
  					if (strCurrTpValue != null && strCurrTpValue.length() > 0) { 
  						//value
  						JWHGTTagParser tagHRBPMParser = new JWHGTTagParser(strCurrTpValue);
  						strCurrTpTagValue = "value";
  						// Heart rate is the Value child of HeartRateBpm.
  						strCurrTpValue = tagHRBPMParser.readNextTagValue(strCurrTpTagValue, 0, false);
	  				  	if (strCurrTpValue != null && strCurrTpValue.length() > 0) {						
							Integer intCurrHRValue = JWHGTUtil.editStringToInteger(strCurrTpValue);
	  				  		if (intCurrHRValue != null) {
	  				  			currHrRecord.setIntHRValue(intCurrHRValue);

	  				  			//activate HR in header
	  				  	  		if (hrmhdHrmHeader != null 
	  				  	  				&& hrmhdHrmHeader.getBoolHRValues() == false) { 
	  								hrmhdHrmHeader.setBoolHRValues(true);
	  				  			}  				            					
	  				  		}
	  				  	}
  					}									

					trParser.setIntCurrentIndex(0);

					strCurrTpTagValue = "position";
					strCurrTpValue = trParser.readNextTagValue(strCurrTpTagValue, 0, true);
  					if (strCurrTpValue != null && strCurrTpValue.length() > 0) { 
  						JWHGTTagParser tagGPSParser = new JWHGTTagParser(strCurrTpValue);
  						strCurrTpTagValue = "latitudedegrees";
  						strCurrTpValue = tagGPSParser.readNextTagValue(strCurrTpTagValue, 0, false);
	  				  	if (strCurrTpValue != null && strCurrTpValue.length() > 0) {
	  				  		Double dPositionLatitudeDegrees = JWHGTUtil.strGBToDouble(strCurrTpValue);
	  				  		if (dPositionLatitudeDegrees != null) {
	  				  			currHrRecord.setDoubleLatitudeValue(dPositionLatitudeDegrees.doubleValue());

	  				  			//activate LonLa in header
	  				  			if (hrmhdHrmHeader != null 
	  				  	  				&& hrmhdHrmHeader.getBoolGpsValues() == false) { 
	  				  				hrmhdHrmHeader.setBoolGpsValues(true);
	  				  			}
	  				  		}
	  				  	}

						strCurrTpTagValue = "longitudedegrees";
	  				  	strCurrTpValue = tagGPSParser.readNextTagValue(strCurrTpTagValue, 0, 0, true, false);
	  				  	if (strCurrTpValue != null && strCurrTpValue.length() > 0) {
	  				  		Double dPositionLongitudeDegrees = JWHGTUtil.strGBToDouble(strCurrTpValue);
	  				  		if (dPositionLongitudeDegrees != null) {
	  				  			currHrRecord.setDoubleLongitudeValue(dPositionLongitudeDegrees.doubleValue());

	  				  			//activate LonLa in header
  				  	  			if (hrmhdHrmHeader != null 
  				  	  				&& hrmhdHrmHeader.getBoolGpsValues() == false) { 
  									hrmhdHrmHeader.setBoolGpsValues(true);
  				  				}  				            					
	  				  		}
	  				  	}

	  				  	//distance between the last and the current position
	  				  	if (lastJwhgtHrmHrExerciseRecord != null) {
	  				  		// The segment counts when each point has at least one non-zero
	  				  		// coordinate; negative results are ignored.
	  				  		if ((lastJwhgtHrmHrExerciseRecord.getDoubleLatitudeValue() != 0 
	  				  				|| lastJwhgtHrmHrExerciseRecord.getDoubleLongitudeValue() != 0)
	  				  				&&
	  				  				(currHrRecord.getDoubleLatitudeValue() != 0 
	  				  				|| currHrRecord.getDoubleLongitudeValue() != 0)) {
	  				  			
	  				  			Double dGpsPointsCalculatedDistanceMeters = JWHGTUtil.calculateGpsPosDistance(lastJwhgtHrmHrExerciseRecord.getDoubleLatitudeValue(), 
	  				  																					        lastJwhgtHrmHrExerciseRecord.getDoubleLongitudeValue(), 
	  				  																					        currHrRecord.getDoubleLatitudeValue(), 
	  				  																					        currHrRecord.getDoubleLongitudeValue());
	  				  			
	  				  			if (dGpsPointsCalculatedDistanceMeters >= 0) {
	  				  				dDistanceMetersGps += dGpsPointsCalculatedDistanceMeters;
	  				  			}
	  				  		}
	  				  	}
  					}									

  					//distance value used for the import
  					if (hrmhdHrmHeader.getBoolDistanceMetersValues()) {
  						// Import distance priority: the file's own DistanceMeters, then the GPS
  						// total, then the speed total, using the flags as they stand at this
  						// point. Example: a file with positions but no DistanceMeters stores the
  						// cumulative GPS distance on each record.
  						currHrRecord.setDoubleImportDistanceMetersValue(currHrRecord.getDoubleTcxDistanceMetersValue());
  					} else if (hrmhdHrmHeader.getBoolGpsValues()) {
  						currHrRecord.setDoubleImportDistanceMetersValue(dDistanceMetersGps);
  					} else if (hrmhdHrmHeader.getBoolSpeedValues()) {
  						currHrRecord.setDoubleImportDistanceMetersValue(dDistanceMeters);
  					}

  					vecHrmHrRecords.add(currHrRecord);
					lastJwhgtHrmHrExerciseRecord = currHrRecord;
					
					intNumSuccess++;
					
					if (jtp.getIntCurrentIndex() >= 0) {
						intCurrIndex = jtp.getIntCurrentIndex();
					}
				  } else {
					// When no trackpoint is found at all, the whole text is searched for the
					// closing root tag.
					if (intNumTotalRecords <= 1 && jtp != null) {
 		   				int iTrkEndFileTagValue = jtp.findNextStrIndexXML(strEndFileTagValue, 0, false);
		   				if (iTrkEndFileTagValue > 0) {
		   					boolEndFileTagValueFound = true;
		   				}
					}
				  }
				
				}

				//clean last record
				if (intNumTotalRecords > 0) {
					intNumTotalRecords--;
				}
			
				//set record start date
				if (hrmhdHrmHeader != null 
		  				&& hrmhdHrmHeader.getDateRecordStartDate() == null
		  				&& hrmhdHrmHeader.getDateHeaderStartDate() != null) {
	  				// Without trackpoint times, the header start date from the Id or first lap
	  				// stands in as record start date.
	  				hrmhdHrmHeader.setDateRecordStartDate(hrmhdHrmHeader.getDateHeaderStartDate());
				}

				if (!boolConsoleMode) {
					if (jtextareaStatus != null) {
						jtextareaStatus.append("\nSuccessfully parsed records: " + intNumSuccess);
						jtextareaStatus.append("\n");
						jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
					}
				}

			  //TCX file parsed, so calculate additional information
			  if (hrmhdHrmHeader != null && intNumSuccess > 0) {
				  //Record Start Date
				  if (!boolConsoleMode) {
					  if (jtextareaStatus != null && hrmhdHrmHeader.getDateRecordStartDate() != null) {
						  jtextareaStatus.append("\n");
						  jtextareaStatus.append("Record Start Date: " + JWHGTUtil.dateToString(hrmhdHrmHeader.getDateRecordStartDate()) + " " + JWHGTUtil.dateTimeToString(hrmhdHrmHeader.getDateRecordStartDate()) + "\n");
						  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
					  }
				  }

				  //make the LapTime dates relative to the record start date
				  if (hrmhdHrmHeader != null && hrmhdHrmHeader.getDateRecordStartDate() != null) {
	    			 // Lap dates become offsets from the record start: a lap at 10:15:00 with
	    			 // records starting at 10:00:00 becomes Date(900000), the same offset form HRM
	    			 // laps use. A lap before the record start becomes Date(0).
	    			 Vector vecLapTimeRecords = hrmhdHrmHeader.getVecLapTimeRecords();
		    	     JWHGTHrmLapTimeRecord hrmLapTime = null;
		    	     
		    	     for (int i = 0; vecLapTimeRecords != null && i < vecLapTimeRecords.size(); i++) {
		    	    	 hrmLapTime = (JWHGTHrmLapTimeRecord) vecLapTimeRecords.get(i);

		    	    	 if (hrmLapTime != null 
		    	    	    	 && hrmLapTime.getDateDateValue() != null
		    	    	    	 && hrmLapTime.getDateDateValue().compareTo(hrmhdHrmHeader.getDateRecordStartDate()) >= 0) {
		    	    	    	 
		    	    	    	 hrmLapTime.setDateDateValue(new Date(hrmLapTime.getDateDateValue().getTime() - hrmhdHrmHeader.getDateRecordStartDate().getTime()));
		    	    	 } else {
		    	    	    	//set to 0, because now we have the real Record Start Time 
		    	    	    	hrmLapTime.setDateDateValue(new Date(0));
		    	    	 }
		    	     }
				  }
				  
				  if (!boolConsoleMode) {
					  if (jtextareaStatus != null) {
						  jtextareaStatus.append("\n");
						  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
					  }
				  }

				  //Total Record Training time
				  if (dateTcxTrainingEnd != null && hrmhdHrmHeader.getDateRecordStartDate() != null && dateTcxTrainingEnd.compareTo(hrmhdHrmHeader.getDateRecordStartDate()) > 0) {
					  // Gross time in seconds from the earliest to the latest trackpoint; it is
					  // stored only when positive.
					  intTimeTotalGross = (int) ((dateTcxTrainingEnd.getTime() - hrmhdHrmHeader.getDateRecordStartDate().getTime()) / 1000);
					  if (intTimeTotalGross > 0) {
						  hrmhdHrmHeader.setIntTotalRecordTrainingTime(intTimeTotalGross);					
						  if (!boolConsoleMode) {
							  if (jtextareaStatus != null) {
								  jtextareaStatus.append("Total Record Training Time (Gross): " + JWHGTUtil.secondsToHHMMSS(hrmhdHrmHeader.getIntTotalRecordTrainingTime()) + " \n");
								  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);

								  //Pause
								  if (hrmhdHrmHeader.getIntTotalPauseTime() >= 0) {
									  jtextareaStatus.append("Total Record Pause Time: " + JWHGTUtil.secondsToHHMMSS(hrmhdHrmHeader.getIntTotalPauseTime()) + " \n");							  					  
									  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);

									  if (intTimeTotalGross - hrmhdHrmHeader.getIntTotalPauseTime() > 0) {
										  jtextareaStatus.append("Total Record Training Time (Net): " + JWHGTUtil.secondsToHHMMSS((hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime())) + " \n");							  
										  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
									  }
								  }
							  }
						  }
					  }
				  }
				  
				  if (intTimeTotalGross > 0) {
					  // A header without summed lap times takes the gross record time.
					  if (hrmhdHrmHeader.getIntTotalHeaderTrainingTime() <= 0) {
						  hrmhdHrmHeader.setIntTotalHeaderTrainingTime(intTimeTotalGross);					
						  if (!boolConsoleMode) {
							  if (jtextareaStatus != null) {
							  }
						  }
					  }
				  }

				  if (!boolConsoleMode) {
					  if (jtextareaStatus != null) {
						  jtextareaStatus.append("\n");
						  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
					  }
				  }

				  //Total DistanceMeters
				  if (dDistanceMetersMax > hrmhdHrmHeader.getDoubleTotalDistanceDm()) {				  
					  hrmhdHrmHeader.setDoubleTotalDistanceDm(dDistanceMetersMax);
				  }

				  if (hrmhdHrmHeader.getDoubleTotalDistanceDm() < 0) {
		  				hrmhdHrmHeader.setDoubleTotalDistanceDm(0.0);
	  			  }			  
				  
			  	  if (hrmhdHrmHeader.getDoubleTotalDistanceDm() > 0) {
	  					if (!boolConsoleMode) {
	  						if (jtextareaStatus != null) {
	  							jtextareaStatus.append("Approx. Total Distance (Distance Meters): " + JWHGTUtil.doubleToDistanceMetersString(hrmhdHrmHeader.getDoubleTotalDistanceDm()) + " m\n");
	  							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
	  						}
	  					}

			  	  		//smoothing
						if (vecHrmHrRecords != null 
							&& vecHrmHrRecords.size() > 0
							&& hrmhdHrmHeader != null
							&& myMainApp.getBoolPrefImportUseTcxDMSmoothing()) {	  	  			
		
			  	  			if (!boolConsoleMode) {
			  					if (jtextareaStatus != null) {
			  						jtextareaStatus.append("Smoothing Distance Meters values...\n");
			  						jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
			  					}
			  				}
			  	  			
			  	  			// Smoothing works on per-record increments: each DistanceMeters value,
			  	  			// with negatives set to 0, minus the previous one, also floored at 0,
			  	  			// paired with the record time. Example: 0, 10, 25, 25 give increments
			  	  			// 0, 10, 15, 0. The moving average result replaces the increments when
			  	  			// it is non-empty, and their running sum rewrites each record's TCX
			  	  			// and import distance.
			  	  			Vector vecIn = new Vector();
			  	  			Vector vecRow = null;
			  	  			
			  	  			double dCurrStepValue = 0;
			  	  			double dLastStepValue = 0;
			  	  			
		  	  	 			Date dateAux = null;
		  	  	 			double dStepValue = 0;
		  	  	 			
							for (int i = 0; i < vecHrmHrRecords.size(); i++) {
								vecRow = new Vector();

								currHrRecord = (JWHGTHrmHrRecord) vecHrmHrRecords.get(i);
		  	  	   				
			  	  	 			if (currHrRecord != null) {
			  	  	 				dateAux = currHrRecord.getDateTimeValue(); 
			  	  	 			
			  	  	 				dCurrStepValue = currHrRecord.getDoubleTcxDistanceMetersValue();
		  	  	   					if (dCurrStepValue < 0) {
		  	  	   						dCurrStepValue = 0;
		  	  	   					}
			  	  	 			}

			  	  	 			dStepValue = dCurrStepValue - dLastStepValue; 
		  	   					if (dStepValue < 0) {
		  	   						dStepValue = 0;
		  	   					}
		  	   				
		  	   					vecRow.add(dateAux);
		  	   					vecRow.add(dStepValue);
			  					
		  	   					vecIn.add(vecRow);

			  	  	 			dLastStepValue = dCurrStepValue;
		  	   		    	}

							// The moving average comes from JWHGTUtil with the arguments 12, 12,
							// false, true; each returned row is read as a vector whose position 1
							// holds the increment as a Double.
							Vector vecX = JWHGTUtil.calculateMovingAverageDateDouble(vecIn, 12, 12, false, true);
		  	   		    	if (vecX != null && vecX.size() > 0) {
		  	   		    		vecIn = vecX;
		  	   		    	}
		  	   		    
		      	 			dDistanceMetersCurrent = 0.0;
			      		    if (vecIn != null && vecIn.size() > 0) {
			      		    	for (int i = 0; i < vecIn.size(); i++) {
			      		    		vecRow = (Vector) vecIn.get(i);

			      		    		if (vecRow != null) {
			  	  	   					dCurrStepValue = ((Double) vecRow.get(1)).doubleValue();
			  	  	   				    if (dCurrStepValue < 0) {
			  	  	   				    	dCurrStepValue = 0;
			  	  	   				    }
			  	  	   				    dDistanceMetersCurrent += dCurrStepValue;

			  	  	   				    currHrRecord = (JWHGTHrmHrRecord) vecHrmHrRecords.get(i);

			  	  	   				    if (currHrRecord != null) {
			  	  	   				    	//-Smoothed
			  	  	   				    	currHrRecord.setDoubleTcxDistanceMetersValue(dDistanceMetersCurrent);
			  	  	   				    	
			  	  	   				    	//-Imported
			  	  	   				    	currHrRecord.setDoubleImportDistanceMetersValue(dDistanceMetersCurrent);
			  	  	   				    }			  	  	   				    
			  	  	   				}			  	   				    
			  				    }			    
			      		    	
			      		    	// The smoothed sum becomes both the header total and the import
			      		    	// total.
			      		    	hrmhdHrmHeader.setDoubleTotalDistanceDm(dDistanceMetersCurrent);
			      		    	
			      		    	//the smoothed total is also used as import distance
			      		    	hrmhdHrmHeader.setDoubleTotalImportDistanceMeters(dDistanceMetersCurrent);
			      		    }

	  						if (!boolConsoleMode) {
	  							if (jtextareaStatus != null) {  								
	  								jtextareaStatus.append("Approx. Total Distance (Distance Meters after Smoothing): " + JWHGTUtil.doubleToDistanceMetersString(hrmhdHrmHeader.getDoubleTotalDistanceDm()) + " m\n");  								
	  								jtextareaStatus.append("\n");
	  								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
	  							}
	  						}
						}
			  				      		    
				  	  	// Total Average Speed
	    	  			if (!boolConsoleMode) {
							if (jtextareaStatus != null) {
			    	  			if (hrmhdHrmHeader.getIntTotalHeaderTrainingTime() > 0 && hrmhdHrmHeader.getIntTotalRecordTrainingTime() > 0) {
				    				Double dAvgSpeed = null;
					    			// Average speed divides the header distance by the gross
					    			// record time in seconds.
					    			dAvgSpeed = hrmhdHrmHeader.getDoubleTotalDistanceDm() / hrmhdHrmHeader.getIntTotalRecordTrainingTime(); //sek
								    String strTotalAvgSpeed = "Approx. Average Speed (Distance Meters): " + JWHGTUtil.doubleToEuroMultiSpeedString(dAvgSpeed.doubleValue()) + "\n"; //Kmh
		  	    					jtextareaStatus.append(strTotalAvgSpeed);
		  	    					jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);	    					
		  	    					//Net DM
			    					if (hrmhdHrmHeader.getIntTotalPauseTime() > 0 && 
		    						hrmhdHrmHeader.getIntTotalRecordTrainingTime() > hrmhdHrmHeader.getIntTotalPauseTime() &&
		    						hrmhdHrmHeader.getIntTotalHeaderTrainingTime() != (hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime())) {
		    							
		    							if (!boolConsoleMode) {				    					
		    								if (jtextareaStatus != null) {
								    			Double dAvgSpeedNetTime = null;
								    			dAvgSpeedNetTime = hrmhdHrmHeader.getDoubleTotalDistanceDm() / (hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime()); //sek
								    			String strTotalAvgNetSpeedDM = "Approx. Average Net Time Speed (Distance Meters): " + JWHGTUtil.doubleToEuroMultiSpeedString(dAvgSpeedNetTime.doubleValue()) + "\n"; //Kmh
								    			jtextareaStatus.append(strTotalAvgNetSpeedDM);
								    			jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);				    					
		    								}
		    							}
		    						}
			       				} 
			  					jtextareaStatus.append("\n");
			  					jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
		    	  			}
						}
			  	  }

	    	  	  // Total GPS Distance
	    	  	  if (dDistanceMetersGps > 0) {
	    	  		// GPS and speed totals are stored rounded; their averages use the gross record
	    	  		// time and, with a pause shorter than it, the net time.
	    	  		hrmhdHrmHeader.setIntTotalDistanceGps((int) Math.round(dDistanceMetersGps));				
					  if (!boolConsoleMode) {
						  if (jtextareaStatus != null) {				
							  jtextareaStatus.append("Approx. Total Distance (GPS): " + hrmhdHrmHeader.getIntTotalDistanceGps() + " m" + "\n");
							  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);				
			    	 			if (hrmhdHrmHeader.getIntTotalHeaderTrainingTime() > 0 && hrmhdHrmHeader.getIntTotalRecordTrainingTime() > 0) {
				    				Double dAvgSpeed = null;
					    			dAvgSpeed = ((double) hrmhdHrmHeader.getIntTotalDistanceGps()) / hrmhdHrmHeader.getIntTotalRecordTrainingTime(); //sek
								    String strTotalAvgSpeed = "Approx. Average Speed (GPS): " + JWHGTUtil.doubleToEuroMultiSpeedString(dAvgSpeed.doubleValue()) + "\n"; //Kmh
		  	    					jtextareaStatus.append(strTotalAvgSpeed);
		  	    					jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
		  	    					//net
		    						if (hrmhdHrmHeader.getIntTotalPauseTime() > 0 && 
			    						hrmhdHrmHeader.getIntTotalRecordTrainingTime() > hrmhdHrmHeader.getIntTotalPauseTime() &&
			    						hrmhdHrmHeader.getIntTotalHeaderTrainingTime() != (hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime())) {		    							
			    							if (!boolConsoleMode) {				    					
			    								if (jtextareaStatus != null) {
									    			Double dAvgSpeedNetTime = null;
									    			dAvgSpeedNetTime = ((double) hrmhdHrmHeader.getIntTotalDistanceGps()) / (hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime()); //sek
									    			String strTotalAvgNetSpeedGps = "Approx. Average Net Time Speed (GPS): " + JWHGTUtil.doubleToEuroMultiSpeedString(dAvgSpeedNetTime.doubleValue()) + "\n"; //Kmh
									    			jtextareaStatus.append(strTotalAvgNetSpeedGps);
									    			jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);				    					
			    								}
			    							}
			    					}
			       				} 
			  					jtextareaStatus.append("\n");
			  					jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
			  				}
			  			}
	    	  	  }
	    	  	
	    	  	  // Total distance estimated by adding the distances calculated from the speed values
	    	  	  if (dDistanceMeters > 0) 
	    	  	  {
	    	  		hrmhdHrmHeader.setIntTotalDistanceSpeed((int) Math.round(dDistanceMeters));				
					  if (!boolConsoleMode) {
						  if (jtextareaStatus != null) {				
							  jtextareaStatus.append("Approx. Total Distance (Speed): " + hrmhdHrmHeader.getIntTotalDistanceSpeed() + " m" + "\n");
							  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);				
			    	 			if (hrmhdHrmHeader.getIntTotalHeaderTrainingTime() > 0 && hrmhdHrmHeader.getIntTotalRecordTrainingTime() > 0) {
				    				Double dAvgSpeed = null;
					    			dAvgSpeed = ((double) hrmhdHrmHeader.getIntTotalDistanceSpeed()) / hrmhdHrmHeader.getIntTotalRecordTrainingTime(); //sek
								    String strTotalAvgSpeed = "Approx. Average Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(dAvgSpeed.doubleValue()) + "\n"; //Kmh
		  	    					jtextareaStatus.append(strTotalAvgSpeed);
		  	    					jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
			    						//net
			    						if (hrmhdHrmHeader.getIntTotalPauseTime() > 0 && 
				    						hrmhdHrmHeader.getIntTotalRecordTrainingTime() > hrmhdHrmHeader.getIntTotalPauseTime() &&
				    						hrmhdHrmHeader.getIntTotalHeaderTrainingTime() != (hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime())) {			    							
				    							if (!boolConsoleMode) {				    					
				    								if (jtextareaStatus != null) {
										    			Double dAvgSpeedNetTime = null;
										    			dAvgSpeedNetTime = ((double) hrmhdHrmHeader.getIntTotalDistanceSpeed()) / (hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime()); //sek
										    			String strTotalAvgNetSpeedSpeed = "Approx. Average Net Time Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(dAvgSpeedNetTime.doubleValue()) + "\n"; //Kmh
										    			jtextareaStatus.append(strTotalAvgNetSpeedSpeed);
										    			jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);				    					
				    								}
				    							}
				    					}
			       				} 
			  					jtextareaStatus.append("\n");
			  					jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
			  				}
	    	  			}
				  }

				  //TCX file with valid DistanceMeters distance
				  if (hrmhdHrmHeader.getBoolDistanceMetersValues() && hrmhdHrmHeader.getDoubleTotalDistanceDm() >= 0) {
					  // Import total priority matches the per-record choice: DistanceMeters, then
					  // GPS, then speed.
					  hrmhdHrmHeader.setDoubleTotalImportDistanceMeters(hrmhdHrmHeader.getDoubleTotalDistanceDm());
				  } 
				  //TCX file with GPS distance
				  else if (hrmhdHrmHeader.getBoolGpsValues() && dDistanceMetersGps >= 0) {
					  hrmhdHrmHeader.setDoubleTotalImportDistanceMeters(dDistanceMetersGps);
				  //if no GPS then Speed
				  } else if (hrmhdHrmHeader.getBoolSpeedValues() && dDistanceMeters >= 0) {
					  hrmhdHrmHeader.setDoubleTotalImportDistanceMeters(dDistanceMeters);
				  }
			  }
			  
				if (!boolEndFileTagValueFound && jtp != null) {
			   		// A closing root tag after the last trackpoint marks the end of the file;
			   		// parsed records without it trigger the truncation warning.
			   		int iTrkEndFileTagValue = jtp.findNextStrIndexXML(strEndFileTagValue, intCurrIndex, false);
			   		if (iTrkEndFileTagValue > 0) {
						boolEndFileTagValueFound = true;
					}				    			
				}
				
				if (intNumSuccess > 0 && !boolEndFileTagValueFound) {
					String strText = "WARNING:\nNo TCX end tag found. The file might be incomplete or too large to import completely!";
					if (!boolConsoleMode && jtextareaStatus != null) {
						jtextareaStatus.append("\n" + strText + "\n");
					} else {
						System.out.println(strText);
					}
				}

				// True for any non-empty text, even when no trackpoint was found.
				done = true;
			} else {
				String strText = "Import aborted. Invalid file text to parse.";
				if(!boolConsoleMode)
				{
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(jframeGuiOwner,
												  strText,
					                              "Error",
									  			  JOptionPane.ERROR_MESSAGE);					
					if (jtextareaStatus != null) {
						jtextareaStatus.append("\n" + strText + "\n");
					}
				} else {
					System.out.println(strText);
				}

				if (boolLog) {
	   				bwLog.write("[" + new Date().toString() + "] " + strText); 
	   				bwLog.newLine();
					bwLog.flush();
				}				
			}
		} catch (IOException ex) {
			String strText = "\nFatal Error. Couldn't write to log file:\n" + ex;
			if(!boolConsoleMode)
			{
				if (jtextareaStatus != null) {
					jtextareaStatus.append("\n" + strText + "\n");
				}
			}

			return done; 
		}
	
		return done;
	}


	/*
	 * Reads an NMEA sentence file, parses its optional header and the paired
	 * GGA/RMC data records, reports progress to the status area or console and
	 * stores the results on the main application.
	 */
	public boolean runNMEAImport() {
		boolean boolReturn = false;
		String strCurrentLine = "";
		String strMsg;

		// Prepare space for result
		if (myMainApp != null) {
			myMainApp.setGpxHeader(null);
		}
		if (myMainApp != null) {
			myMainApp.setVecGpxRecords(null);
		}
		// FileReader decodes with the platform default charset; lines are read one at a time, so
		// no buffer limit applies here.
		FileReader filrdSourceFile = null;
		BufferedReader bufrdSourceFile = null;

		// Import file availability check
		boolean boolLoadSourceFileAvailable = false;
		// The file must be a regular file whose lower-cased extension equals GPX entry 1 or 2.
		if (filSourceFile.isFile() && filSourceFile.exists()) {
			if (JWHGTUtil.getFileExtension(filSourceFile).toLowerCase().equals(JWHGT.strarrGpxImportFileFormatExtensions[1])
					|| JWHGTUtil.getFileExtension(filSourceFile).toLowerCase().equals(JWHGT.strarrGpxImportFileFormatExtensions[2])) {
				boolLoadSourceFileAvailable = true;
			}
		}
		if (boolLoadSourceFileAvailable) {
			boolean boolReadNextLine = false;
			boolean boolEndOfFileReached = false;

			int intQuoteCount, intCharCounter;


			// Mechanism to get initialization parameters from 
			//    the beginning of the file
			gpxhdGpxHeader = null;
			try {
				filrdSourceFile = new FileReader(filSourceFile);
				bufrdSourceFile = new BufferedReader(filrdSourceFile);
				// The first line decides about the header: a leading @ marks a header line,
				// otherwise it is the first data line and the loop processes it without a new
				// read.
				strCurrentLine = bufrdSourceFile.readLine();
				if (strCurrentLine != null) {
					// Create new GPX header object
					gpxhdGpxHeader = new JWHGTGpxHeader();

					// Set GPX header object with correct import format
					gpxhdGpxHeader.setStrFileType(JWHGT.strarrGpxFileTypes[1]);

					if (strCurrentLine.length() > 0 && strCurrentLine.charAt(0) == '@') {
						strMsg = "Start parsing header information.";
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n" + strMsg + "\n\n");
						}

						// Set search parameters for next part in the while loop
						boolReadNextLine = true;

						// Get NMEA File Creator
						// Advance to start position after the "@"
						gpxhdGpxHeader.setStrGpxCreator("");

						// Creator is the text between the @ and the first slash. Example:
						// @Tool/ver1.2/x gives Creator Tool and Version 1.2, the text between /ver
						// and the next slash; that slash must not be the last character.
						intCharCounter = 1;
						String tmpseek = "/";
						// Creator ends at the first forward slash
						int intFirstForwardSlash = strCurrentLine.indexOf(tmpseek);
						if (intFirstForwardSlash > 0 && intFirstForwardSlash < strCurrentLine.length()) {
							String strCreator = strCurrentLine.substring(intCharCounter, intFirstForwardSlash);
							if (strCreator != null && strCreator.length() > 0) {
								gpxhdGpxHeader.setStrGpxCreator(strCreator);
								if (!boolConsoleMode && jtextareaStatus != null) {
									jtextareaStatus.append("Creator: " + gpxhdGpxHeader.getStrGpxCreator() + "\n");
								}
							}
						}

						// Get GPX File Version
						// Initially no version set
						gpxhdGpxHeader.setStrGpxVersion("");
						tmpseek = "/ver";
						// GPX Version Seek start Index default value
						int intVersionStart = 0;
						// GPX Version Seek end Index default value
						int intVersionEnd = 0;
						int intSeek1 = strCurrentLine.indexOf(tmpseek);
						if (intSeek1 > 0) {
							if (intSeek1 + tmpseek.length() < strCurrentLine.length()) {
								intVersionStart = intSeek1 + tmpseek.length();
							}
						}
						if (intVersionStart > 0) {

							tmpseek = "/";
							int intSeek2 = strCurrentLine.indexOf(tmpseek, intVersionStart);
							if (intSeek2 > intVersionStart) {
								if (intSeek2 + tmpseek.length() < strCurrentLine.length()) {
									intVersionEnd = intSeek2;
								}
							}
							if (intVersionEnd > 0) {
								gpxhdGpxHeader.setStrGpxVersion(strCurrentLine.substring(intVersionStart, intVersionEnd));
								if (!boolConsoleMode && jtextareaStatus != null) {
									jtextareaStatus.append("Version: " + gpxhdGpxHeader.getStrGpxVersion() + "\n");
								}
							}
						}
						strMsg = "Header information parsed successfully.";
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n" + strMsg + "\n\n");
							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
						}
					}

					// Read and parse GPS record position data for each position
					vecGpxRecords = new Vector();// Accumulator for the GPX records

					// gpxrecReference is the previous record added, the reference for distance and
					// pause steps.
					JWHGTGpxRecord gpxrecNew = null;
					JWHGTGpxRecord gpxrecReference = null;
					Vector vecTrackPointItem = null;

					intNumTotalRecords = 0;
					intNumSuccess = 0;

					// Maximum recorded date
					Date dateMaxRecordedDate = null;
					// Data distance GPS data for calculation          
					double dblDataDistanceGps = 0.0;
					// Data distance speed data for calculation          
					double dblDataDistanceSpeed = 0.0;

					int intcounter = 0;
					String strLatitudeHemisphereRef = "";
					String strLongitudeHemisphereRef = "";

					// Latest GGA and RMC sentences with their times
					Date ggaDate = null, rmcDate = null;
					// The latest accepted GGA and RMC field vectors; a record is built once both
					// carry the same time.
					Vector ggaVecRec = null, rmcVecRec = null;
					strMsg = "Start parsing data records.";
					if (!boolConsoleMode && jtextareaStatus != null) {
						jtextareaStatus.append("\n" + strMsg + "\n");
						jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
					}
					// Status area GUI element
					if (!boolConsoleMode && jtextareaStatus != null) {
						// append count to statusline
						jtextareaStatus.append("\nTotal processed records: " + intNumTotalRecords);
					}
					String strLine;
					String tmpValue;

					// Init gpx header object pause time with zero seconds
					if (gpxhdGpxHeader != null) {
						gpxhdGpxHeader.setIntTotalPauseTime(0);
					}
					// Outer loop: combine lines into one record, parse it, and stop after the pass
					// that reaches end of file.
					while (true) {
						//------------------------------------------
						// Combine line(s) to single input record
						//------------------------------------------
						// Major processing loop for file import
						// File processing happens here
						boolean boolReadNextRecord = false;

						strLine = "";
						intQuoteCount = 0;
						// Lines are joined without a separator until the double quotes in the
						// joined text are even, so a quoted field spanning lines is kept whole.
						// Empty lines are not appended. A record still open at end of file is
						// dropped, since processing is skipped once end of file is reached.
						while (boolReadNextRecord == false && boolEndOfFileReached == false) {
							vecTrackPointItem = null;

							// Read next line unless the first line still has to be processed
							if (boolReadNextLine == true) {
								strCurrentLine = bufrdSourceFile.readLine();
							} else {
								// Without header the first line read is already a data line
								boolReadNextLine = true;
							}
							if (strCurrentLine != null) {
								// Create comparison as single string
								if (strCurrentLine.length() > 0) {
									strLine = strLine + strCurrentLine;

									// Count the double quotes of the combined string
									intQuoteCount = 0;
									for (intcounter = 0; intcounter < strLine.length(); intcounter++) {
										if (strLine.charAt(intcounter) == '"') {
											intQuoteCount++;
										}
									}
								}
							} else {
								// End of file reached
								boolEndOfFileReached = true;
							}
							// An even number of quotes marks the end of a multiline record
							if (intQuoteCount % 2 == 0 || boolEndOfFileReached == true) {
								boolReadNextRecord = true;
							} else {
								boolReadNextRecord = false;
							}
						}

						//--------------------------------
						// Prepare in-between datasets
						//-------------------------------
						if (boolEndOfFileReached==false){

							if (strLine != null && strLine.length() > 0) {
								// Split the sentence into comma separated fields
								//   honoring double quoted fields
								vecTrackPointItem = JWHGTUtil.getVecCSVFields(strLine, ',', (char) 34);
								if (vecTrackPointItem != null && vecTrackPointItem.size() > 1) {
									// Keyword must be first string
									String strFirst = vecTrackPointItem.get(0).toString();
									// Only GGA and RMC sentences are used; field 1 holds the time,
									// and its first six characters are read as hhmmss, so
									// 123519.00 gives 123519.
									if (strFirst != null && (strFirst.equals("$GPGGA") || strFirst.equals("$GPRMC"))) {
										// Second item has time values
										String strTimeHHMMSS = vecTrackPointItem.get(1).toString();
										if (strTimeHHMMSS != null && strTimeHHMMSS.trim().length() >= 6) {
											Date currentTime = JWHGTUtil.strHHMMSSPlainToDate(strTimeHHMMSS.trim().substring(0, 6));
											if (currentTime != null) {
												if (strFirst.equals("$GPGGA") && vecTrackPointItem.size() >= 15 && vecTrackPointItem.size() <= 16) {
													ggaDate = currentTime;
													ggaVecRec = vecTrackPointItem;
												} else {
													if (strFirst.equals("$GPRMC") && vecTrackPointItem.size() >= 12 && vecTrackPointItem.size() <= 13) {
														rmcDate = currentTime;
														rmcVecRec = vecTrackPointItem;
													}
												}
												// A record is built when the latest GGA and RMC
												// carry the same time; both times are cleared
												// afterwards so each pair yields one record.
												// Example: GGA and RMC at 123519 make a record, and
												// the next record needs another matching pair.
												if (ggaDate != null && rmcDate != null && ggaDate.getTime() == rmcDate.getTime() && ggaVecRec != null && rmcVecRec != null) {
													gpxrecNew = new JWHGTGpxRecord();
													vecTrackPointItem = null;
													// Counts pairs and supplies the record number; only
													// pairs with a parsable RMC date are added and
													// counted as successes.
													intNumTotalRecords++;

													// Set coordinates
													String strValue = ggaVecRec.get(2).toString();
													// GGA fields 2 and 3 give latitude and its N or S
													// letter; the letter must be a single character.
													if (strValue != null && strValue.trim().length() >= 2) {
														tmpValue = ggaVecRec.get(3).toString();
														if (tmpValue != null && tmpValue.trim().length() == 1) {
															strLatitudeHemisphereRef = tmpValue.trim();
															Double doubleLatitudeValue = JWHGTUtil.strNmeaGpsToDouble(strValue, strLatitudeHemisphereRef);
															if (doubleLatitudeValue != null) {
																gpxrecNew.setDoubleLatitudeValue(doubleLatitudeValue);
																if (gpxhdGpxHeader != null && gpxhdGpxHeader.getBoolGpsValues() == false) {
																	gpxhdGpxHeader.setBoolGpsValues(true);
																}
															}
														}
													}

													// GGA fields 4 and 5 give longitude and its E or W
													// letter; the GPS segment distance is added here,
													// once both coordinates are known.
													strValue = ggaVecRec.get(4).toString();
													if (strValue != null && strValue.trim().length() >= 2) {
														tmpValue = ggaVecRec.get(5).toString();
														if (tmpValue != null && tmpValue.trim().length() == 1) {
															strLongitudeHemisphereRef = tmpValue.trim();
															Double doubleLongitudeValue = JWHGTUtil.strNmeaGpsToDouble(strValue, strLongitudeHemisphereRef);
															if (doubleLongitudeValue != null) {
																gpxrecNew.setDoubleLongitudeValue(doubleLongitudeValue);
																if (gpxhdGpxHeader != null && gpxhdGpxHeader.getBoolGpsValues() == false) {
																	gpxhdGpxHeader.setBoolGpsValues(true);
																}
																if (gpxrecReference != null) {
																	// Process distance only between non zero positions
																	if ((!(gpxrecReference.getDoubleLatitudeValue() == 0.0 && gpxrecReference.getDoubleLongitudeValue() == 0.0))
																			&& (!(gpxrecNew.getDoubleLatitudeValue() == 0.0 && gpxrecNew.getDoubleLongitudeValue() == 0.0))) {
																		// Calculate GPS based distance value 
																		Double doubleCalculatedDistance = JWHGTUtil.calculateGpsPosDistance(gpxrecReference.getDoubleLatitudeValue(), gpxrecReference.getDoubleLongitudeValue(),
																				gpxrecNew.getDoubleLatitudeValue(), gpxrecNew.getDoubleLongitudeValue());
																		if (doubleCalculatedDistance >= 0) {
																			dblDataDistanceGps = dblDataDistanceGps + doubleCalculatedDistance;
																		}
																	}
																}
															}
														}
													}
													// GGA field 7 is the satellite count; the header
													// flag needs a count above zero.
													strValue = ggaVecRec.get(7).toString();
													if (strValue != null && strValue.trim().length() > 0) {
														Integer integerSatNumberValue = JWHGTUtil.editStringToInteger(strValue);
														if (integerSatNumberValue != null) {
															gpxrecNew.setIntSatNumberValue(integerSatNumberValue);
															if (gpxhdGpxHeader != null && integerSatNumberValue.intValue() > 0) {
																if (gpxhdGpxHeader.getBoolSatNumberValues() == false) {
																	gpxhdGpxHeader.setBoolSatNumberValues(true);
																}
															}
														}
													}

													// GGA field 9 is altitude; a value of exactly 0 is
													// stored but does not set the header flag.
													strValue = ggaVecRec.get(9).toString();
													if (strValue != null && strValue.trim().length() > 0) {
														Double doubleAltitudeValue = JWHGTUtil.strGBToDouble(strValue);
														if (doubleAltitudeValue != null) {
															gpxrecNew.setDoubleAltitudeValue(doubleAltitudeValue);
															if (gpxhdGpxHeader != null && doubleAltitudeValue.doubleValue() != 0.0) {
																if (gpxhdGpxHeader.getBoolAltitudeValues() == false) {
																	gpxhdGpxHeader.setBoolAltitudeValues(true);
																}
															}
														}
													}

													// RMC field 7 is speed in knots, converted to metres
													// per second; the header flag needs a positive
													// speed.
													strValue = rmcVecRec.get(7).toString();
													if (strValue != null && strValue.trim().length() > 0) {
														Double doubleSpeedValue = JWHGTUtil.strGBToDouble(strValue);
														if (doubleSpeedValue != null) {
															gpxrecNew.setDoubleSpeedValue(JWHGTUtil.convertSpeedKnotsToMs(doubleSpeedValue.doubleValue()));
															if (gpxhdGpxHeader != null && gpxrecNew.getDoubleSpeedValue() > 0.0) {
																if (gpxhdGpxHeader.getBoolSpeedValues() == false) {
																	gpxhdGpxHeader.setBoolSpeedValues(true);
																}
															}
														}
													}

													// RMC field 9 is the date as ddmmyy; the record time
													// adds the millisecond values of this date and the
													// GGA time. Without a valid date the pair adds no
													// record, though it still counts in
													// intNumTotalRecords.
													strValue = rmcVecRec.get(9).toString();
													if (strValue != null && strValue.trim().length() >= 6) {
														Date datePointDate = JWHGTUtil.strDDMMYYToDate(strValue.trim().substring(0, 6));
														if (datePointDate != null) {
															gpxrecNew.setDateTimeValue(new Date(ggaDate.getTime() + datePointDate.getTime()));
															if (gpxhdGpxHeader != null && gpxrecNew.getDateTimeValue() != null) {
																if (gpxhdGpxHeader.getDateRecordStartDate() == null || gpxrecNew.getDateTimeValue().compareTo(gpxhdGpxHeader.getDateRecordStartDate()) < 0) {
																	gpxhdGpxHeader.setDateRecordStartDate(gpxrecNew.getDateTimeValue());
																}
															}
															if (gpxrecNew.getDateTimeValue() != null && (dateMaxRecordedDate == null || gpxrecNew.getDateTimeValue().compareTo(dateMaxRecordedDate) > 0)) {
																dateMaxRecordedDate = gpxrecNew.getDateTimeValue();
															}
															if (gpxrecReference != null) {
																// Process distance only for non negative speeds
																if (gpxrecNew.getDoubleSpeedValue() >= 0) {
																	// Calculate Speed based distance value 
																	Double doubleCalculatedDistance = JWHGTUtil.calculateDistanceSpeed(gpxrecReference.getDateTimeValue(),
																			gpxrecNew.getDateTimeValue(), gpxrecNew.getDoubleSpeedValue());
																	if (doubleCalculatedDistance >= 0) {
																		dblDataDistanceSpeed = dblDataDistanceSpeed + doubleCalculatedDistance;
																	}
																}

																long longCalculatedPause = 0;
																if (gpxhdGpxHeader != null) {
																	// Pause steps use the previous added record's time;
																	// gaps of at least the detection period count
																	// wholly.
																	longCalculatedPause = (gpxrecNew.getDateTimeValue().getTime() - gpxrecReference.getDateTimeValue().getTime()) / 1000;
																	if (longCalculatedPause > 0) {
																		// Check if more than n seconds have passed since last known record time
																		if (longCalculatedPause >= myMainApp.getIntPrefPauseDetectionPeriod()) {
																			gpxhdGpxHeader.setIntTotalPauseTime(gpxhdGpxHeader.getIntTotalPauseTime() + (int) longCalculatedPause);
																		}
																	}
																}
															}

															// Import distance prefers GPS over speed, from the
															// flags as they stand at this record.
															if (gpxhdGpxHeader.getBoolGpsValues() == true) {
																gpxrecNew.setDoubleImportDistanceMetersValue(dblDataDistanceGps);
															} else {
																if (gpxhdGpxHeader.getBoolSpeedValues() == true) {
																	gpxrecNew.setDoubleImportDistanceMetersValue(dblDataDistanceSpeed);
																} 
															}
															intNumSuccess++;

															//---------------------------------
															// Add new data to result vector 
															//---------------------------------
															// Add last position record number
															gpxrecNew.setIntRecordNumber(intNumTotalRecords);
															vecGpxRecords.add(gpxrecNew);

															gpxrecReference = gpxrecNew;
															if (!boolConsoleMode && jtextareaStatus != null) {
																strMsg = jtextareaStatus.getText();
																jtextareaStatus.moveCaretPosition(strMsg.length() - 1);
																// Replace the trailing record count in the status area
																if (strMsg != null && strMsg.length() > (intNumTotalRecords - 1 + "").length()) {
																	jtextareaStatus.replaceRange(intNumTotalRecords + "", strMsg.length() - ((intNumTotalRecords - 1 + "").length()), strMsg.length());
																}
															}
														}
													}
													// Each GGA/RMC pair gives one record only.
													ggaDate = null;
													rmcDate = null;
												}
											}
										}

									}  
								}
							}
						}

						// End of source file reached
						if (boolEndOfFileReached == true) {
							break;
						}
					}
					// Output imported record summary in GUI mode
					if (!boolConsoleMode && jtextareaStatus != null) {
						//---------------------------------
						// Print summary information  
						//---------------------------------
						jtextareaStatus.append("\nSuccessfully parsed records: " + intNumSuccess + "\n");
						jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
					}
					// Summaries need at least one pair; gross time runs from the earliest to the
					// latest record time.
					if (gpxhdGpxHeader != null && intNumTotalRecords > 0) {
						//---------------------------------
						// Determine GPX record training time
						//---------------------------------           
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n");
							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
						}
						if (dateMaxRecordedDate != null && gpxhdGpxHeader.getDateRecordStartDate() != null) {
							if (dateMaxRecordedDate.compareTo(gpxhdGpxHeader.getDateRecordStartDate()) > 0) {
								// Calculate difference in seconds                     	   
								gpxhdGpxHeader.setIntTotalRecordTrainingTime((int) ((dateMaxRecordedDate.getTime() - gpxhdGpxHeader.getDateRecordStartDate().getTime()) / 1000));
								if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > 0) {
									if (!boolConsoleMode && jtextareaStatus != null) {
										jtextareaStatus.append("Total Record Training Time (Gross): " + JWHGTUtil.secondsToHHMMSS(gpxhdGpxHeader.getIntTotalRecordTrainingTime()) + " \n");
										jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
										// Show pause time and net training time
										if (gpxhdGpxHeader.getIntTotalPauseTime() >= 0) {
											jtextareaStatus.append("Total Record Pause Time: " + JWHGTUtil.secondsToHHMMSS(gpxhdGpxHeader.getIntTotalPauseTime()) + " \n");
											jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
											if ((gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()) > 0) {
												jtextareaStatus.append("Total Record Training Time (Net): " + JWHGTUtil.secondsToHHMMSS(gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()) + " \n");
												jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
											}
										}
									}
								}
							}
						}
						//---------------------------------
						// Summary of type specific  
						//   or recorded distance  
						//---------------------------------
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n");
							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
						}
						// GPX training was involved with GPS readings
						if (dblDataDistanceGps > 0) {
							// GPS totals are rounded for display; averages use the gross time and,
							// with a shorter pause, the net time.
							gpxhdGpxHeader.setIntTotalDistanceGps((int) Math.round(dblDataDistanceGps));
							if (!boolConsoleMode && jtextareaStatus != null) {
								jtextareaStatus.append("Approx. Total Distance (GPS): " + gpxhdGpxHeader.getIntTotalDistanceGps() + " m" + "\n");
								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
								if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > 0) {
									Double doubleCalcAvgSpeed = (double) gpxhdGpxHeader.getIntTotalDistanceGps() / (double) gpxhdGpxHeader.getIntTotalRecordTrainingTime();
									jtextareaStatus.append("Approx. Average Speed (GPS): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleCalcAvgSpeed) + "\n");
									jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
									// Check if record training time is more than pause time
									//   and if they are actually different values
									if (gpxhdGpxHeader.getIntTotalPauseTime() > 0) {
										// Net training time must stay positive
										if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > gpxhdGpxHeader.getIntTotalPauseTime()) {
											// Check if they are actually different values
											if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() != gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()) {
												if (!boolConsoleMode && jtextareaStatus != null) {
													Double doubleCalcAvgSpeedNetTime = (double) gpxhdGpxHeader.getIntTotalDistanceGps() / (double) ((gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()));
													jtextareaStatus.append("Approx. Average Net Time Speed (GPS): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleCalcAvgSpeedNetTime) + "\n");
													jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);

												}
											}
										}
									}
								}
								jtextareaStatus.append("\n");
								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
							}
						}
						// GPX training was involved with measured speed readings
						if (dblDataDistanceSpeed > 0) {
							gpxhdGpxHeader.setIntTotalDistanceSpeed((int) Math.round(dblDataDistanceSpeed));
							if (!boolConsoleMode && jtextareaStatus != null) {
								jtextareaStatus.append("Approx. Total Distance (Speed): " + gpxhdGpxHeader.getIntTotalDistanceSpeed() + " m" + "\n");
								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
								if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > 0) {
									Double doubleCalcAvgSpeed = (double) gpxhdGpxHeader.getIntTotalDistanceSpeed() / (double) gpxhdGpxHeader.getIntTotalRecordTrainingTime();
									jtextareaStatus.append("Approx. Average Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleCalcAvgSpeed) + "\n");
									jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
									// Check if record training time is more than pause time
									//   and if they are actually different values
									if (gpxhdGpxHeader.getIntTotalPauseTime() > 0) {
										// Net training time must stay positive
										if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() > gpxhdGpxHeader.getIntTotalPauseTime()) {
											// Check if they are actually different values
											if (gpxhdGpxHeader.getIntTotalRecordTrainingTime() != gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()) {
												if (!boolConsoleMode && jtextareaStatus != null) {
													Double doubleCalcAvgSpeedNetTime = (double) gpxhdGpxHeader.getIntTotalDistanceSpeed() / (double) ((gpxhdGpxHeader.getIntTotalRecordTrainingTime() - gpxhdGpxHeader.getIntTotalPauseTime()));
													jtextareaStatus.append("Approx. Average Net Time Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(doubleCalcAvgSpeedNetTime) + "\n");
													jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);

												}
											}
										}
									}
								}
								jtextareaStatus.append("\n");
								jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
							}
						}

						// Store the total import distance, GPS based first
						if (gpxhdGpxHeader.getBoolGpsValues() == true && dblDataDistanceGps >= 0) {
							gpxhdGpxHeader.setDoubleTotalImportDistanceMeters(dblDataDistanceGps);
						} else if (gpxhdGpxHeader.getBoolSpeedValues() == true && dblDataDistanceSpeed >= 0) {
							gpxhdGpxHeader.setDoubleTotalImportDistanceMeters(dblDataDistanceSpeed);
						} 


					}

					// Success needs at least one GGA/RMC pair; when none had a valid date the
					// header is still handed over but the empty vector is not.
					if (intNumTotalRecords > 0 && vecGpxRecords != null) {
						// Show OK message                    
						strMsg = "Data records parsed successfully.";
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n" + strMsg + "\n\n");
							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
						}                                                
						//---------------------------------------------------
						// Set records and GPX header to main app instance       
						//---------------------------------------------------
						if (gpxhdGpxHeader != null && myMainApp != null) {
							myMainApp.setGpxHeader(gpxhdGpxHeader);
						}
						if (vecGpxRecords != null && !vecGpxRecords.isEmpty() && myMainApp != null) {
							myMainApp.setVecGpxRecords(vecGpxRecords);
						}
						boolReturn = true;
						strMsg = "File import finished successfully.";
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n" + strMsg + "\n");
							jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
						}
					} else {
						strMsg = "Import aborted. No data records could be loaded.";
						// Do less output for CLI run
						if (!boolConsoleMode) {
							Toolkit.getDefaultToolkit().beep();
							JOptionPane.showMessageDialog(jframeGuiOwner, strMsg, "Error", JOptionPane.ERROR_MESSAGE);
							if (!boolConsoleMode && jtextareaStatus != null) {
								jtextareaStatus.append("\n" + strMsg + "\n");
							}
						} else {
							System.out.println(strMsg);
						}
					}
				} else {
					strMsg = "Import aborted. Source file is empty.";
					// Do less output for CLI run
					if (!boolConsoleMode) {
						Toolkit.getDefaultToolkit().beep();
						JOptionPane.showMessageDialog(jframeGuiOwner, strMsg, "Error", JOptionPane.ERROR_MESSAGE);
						if (!boolConsoleMode && jtextareaStatus != null) {
							jtextareaStatus.append("\n" + strMsg + "\n");
						}
					} else {
						System.out.println(strMsg);
					}
				}
				if (bufrdSourceFile != null) {
					bufrdSourceFile.close();
					bufrdSourceFile = null;
				}
				if (filrdSourceFile != null) {
					filrdSourceFile.close();
					filrdSourceFile = null;
				}
				bufrdSourceFile = null;
			} catch (IOException ioexParameterFileAccess) {
				// Catches errors from opening, reading or closing the file.
				strMsg = "Import aborted. File access error.";
				// Do less output for CLI run
				if (!boolConsoleMode) {
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(jframeGuiOwner, strMsg, "Error", JOptionPane.ERROR_MESSAGE);
					if (!boolConsoleMode && jtextareaStatus != null) {
						jtextareaStatus.append("\n" + strMsg + "\n");
					}
				} else {
					System.out.println(strMsg);
				}
			} 
		} else {
			strMsg = "Import aborted. Invalid source file.";
			// Do less output for CLI run
			if (!boolConsoleMode) {
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(jframeGuiOwner, strMsg, "Error", JOptionPane.ERROR_MESSAGE);
				if (!boolConsoleMode && jtextareaStatus != null) {
					jtextareaStatus.append("\n" + strMsg + "\n");
				}
			} else {
				System.out.println(strMsg);
			}
		}
		return boolReturn;
	}                                      

} // **** end JWHGTImporter ****
