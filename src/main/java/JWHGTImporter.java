import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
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

   private JWHGT  myMainApp;
   private JFrame jframeGuiOwner;
   private boolean boolConsoleMode = false;
   private JTextArea jtextareaStatus;

   private JWHGTHrmHeader hrmhdHrmHeader = null;
   private Vector vecHrmHrRecords = null;

   private JWHGTGpxHeader gpxhdGpxHeader = null;
   private Vector vecGpxRecords = null;
   private Vector vecMergedData;

   private int intNumTotalRecords;
   private int intNumSuccess;

   private String strImportFileFormatExtension;
   private File filSourceFile;
   private boolean boolImportSuccess = false;
   
   private boolean boolLog = false;
   /**
    * Opened in run() only while logging is enabled and closed again at the end of the same run.
    */
   BufferedWriter bwLog = null;


   /**
    * Constructor. Creates a new JWHGTImporter instance.
    * 
    * @param myMainApp  associated main application
    */
   public JWHGTImporter(JWHGT myMainApp) {

      this.myMainApp = myMainApp;

      initVars();
   }

   /** Init/Reset variables. */
   private void initVars() {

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

   public void setBoolLog(boolean boolLog) {
      this.boolLog = boolLog;
   }


    
   /**
    * Entry point for running an import on its own thread; filSourceFile and the format extension
    * must be set beforehand or nothing happens.
    */
   @Override
   public void run() {

      // The success flag is reset first, so a run with no source file or format reports failure
      // instead of the previous result.
      boolImportSuccess = false;
      if (filSourceFile != null && getStrImportFileFormatExtension() != null) {

         intNumTotalRecords = 0;
         intNumSuccess = 0;
         
         if (getBoolLog() == true) {
            File filTemp = new File("jwhrmgpximp.log");
   
            try {
               // The log is opened in append mode, so each import adds to jwhrmgpximp.log in the
               // working directory rather than replacing it.
               bwLog = new BufferedWriter(new FileWriter(filTemp, true));
               bwLog.write("[" + (new java.util.Date()).toString() + "] JW HRM/GPX file import started (Import File Format: " + getStrImportFileFormatExtension() + ").");
               bwLog.newLine();
               bwLog.flush();
           }
            catch (IOException ioe) {
               // On failure logging is switched off for this run, which keeps every later
               // "getBoolLog() == true" check from writing to a null writer.
               System.out.println("\nError. Couldn't write to log file:\n" + ioe);
               bwLog = null;
               setBoolLog(false);
            }
         }
   
         // The chosen format string decides the importer, not the file's own extension; an
         // extension matching none of these leaves boolImportSuccess false and imports nothing.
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
         
         // The writer is closed after every import, so a new one is opened on the next run when
         // logging is on.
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

      boolean importSuccess = false;     

      String strHrmHeader = "";

      // Clear target in associated MainApp
      if (myMainApp != null) {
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
   
         // The extension is lower-cased before comparison, so "HRM" and "hrm" files are both
         // accepted, provided the entry in strarrHrmImportFileFormatExtensions is itself lower
         // case.
         if (filSourceFile.isFile() && filSourceFile.exists() && JWHGTUtil.getFileExtension(filSourceFile).toLowerCase().equals(JWHGT.strarrHrmImportFileFormatExtensions[0])) {

               // Read HRM Header and HR Data records
               try {
                  
                  fileinpTask = new FileInputStream(filSourceFile);
                  bufreaderTask = new BufferedReader(new InputStreamReader(fileinpTask));
                  charDataBuffer = new char[IMPORTBUFFERSIZEHRM];
                  // A single read of at most IMPORTBUFFERSIZEHRM chars fills the buffer; a file
                  // longer than 2097152 chars is cut off after that many, and a reader may also
                  // return fewer chars than are available, so only what this call returns gets
                  // parsed.
                  intReadBytes = bufreaderTask.read(charDataBuffer, 0, IMPORTBUFFERSIZEHRM);

                  if (intReadBytes > 0) {

                     // The same text holds both the header and the HR data sections; it is passed
                     // to parseHRMHeader and later to parseHRMRecords, so both parsers work on one
                     // copy of the file content.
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

                     // Both the return value and the field are checked because the parser stores
                     // its result in hrmhdHrmHeader; a true return alone does not guarantee a
                     // usable header.
                     if (this.parseHRMHeader(strHrmHeader) && hrmhdHrmHeader != null) {

                        strLogMessage = "HRM Header parsed successfully.";
                        if (this.boolConsoleMode == false && jtextareaStatus != null) {
                           jtextareaStatus.append("\n" + strLogMessage + "\n\n");
                           // Moving the caret to the last character keeps the newest status line
                           // in view; the text is never empty here because a message was just
                           // appended.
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
                                 // The lap time is stored as a Date and converted to whole seconds
                                 // for display, e.g. 3723000 ms becomes 3723 s, shown as 01:02:03.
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
            
                        // The parser fills vecHrmHrRecords and the counters intNumTotalRecords and
                        // intNumSuccess, which are logged right after and were reset to zero in
                        // run().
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
                           // An empty record list is not handed to the main application, so after
                           // an import with a header but no records the main app keeps the null
                           // set at the start of this method.
                           if (vecHrmHrRecords != null && !vecHrmHrRecords.isEmpty() && myMainApp != null) {
                              myMainApp.setVecHrmHrRecords(vecHrmHrRecords);
                           }
      
                           // Success only means header and records parsed; it does not depend on
                           // whether any records were copied into the main application.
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
                           // In GUI mode the error is shown as a modal dialog with a beep; in
                           // console mode it goes to standard output only.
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
                        // The header getters are called here even though parsing failed, so this
                        // branch relies on the header object already existing; the version text is
                        // compared without its dot, so "106" and "107" stand for 1.06 and 1.07.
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
   
                  // The streams are closed only when the read path finishes without an exception;
                  // an IOException thrown after opening skips these calls.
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

} // **** end JWHGTImporter ****
