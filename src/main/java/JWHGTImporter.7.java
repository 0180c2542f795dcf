import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

// Importer for heart rate data files. A TCX import reads the source file,
// detects its declared encoding, preprocesses the text, parses the header
// and records, and reports progress to the status area and log.
public class JWHGTImporter implements Runnable
{

  // Constants

  // Maximum size for a single HRM import file, max. 50 MB
  private static final int MAX_SIZEFSIZEIM = 52428800;

  // Member variables / objects

  // Reference to main application class
  private JWHGT myMainApp;

  // Reference to the JFrame (application main GUI),
  // used as the owner frame for modal dialogs
  private JFrame jframeGuiOwner;

  // Bool to indicate if the importer runs in console mode (no GUI)
  private boolean boolConsoleMode = false;

  // Application Status TextArea
  private JTextArea jtextareaStatus;

  // HRM Header data object
  private JWHGTHrmHeader hrmhdHrmHeader = null;

  // HRM HR data records Vector, holds HRM interval data records
  private Vector vecHrmHrRecords = null;

  // Number of total processed records
  private int intNumTotalRecords;

  // Number of successfully parsed records
  private int intNumSuccess;

  // File object for the import source file
  private File filSourceFile;

  // Bool to indicate if import should be logged to file
  private boolean boolLog = false;

  // BufferedWriter used to write to log file
  BufferedWriter bwLog = null;


  /**
   * Core method that does the actual import of a (TCX) source file.
   *
   * @return  true if the import was performed with no errors
   */
  public boolean runTCXImport()
  {
    // Local vars used only for reading from TCX source file
    FileInputStream fisHrmFile;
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
    // Both targets are cleared first, so any failed run below leaves the main app with no header
    // and no records. Only the success path sets them again.
    if (myMainApp != null) myMainApp.setVecHrmHrRecords(null);

    // local vars/objects for data from parsing stage
    Object objStartDate = null;
    // objStartTime and objStartDate are reused during preprocessing: the first holds the XML
    // declaration tag value, the second holds the encoding attribute. Neither is used as a date or
    // time here.
    Object objStartTime = null;
    int intRstartDate = 0;
    int intRstartTime = 0;

    // Log writes inside the inner try fall into the inner catch and are reported as an open error.
    // Writes in the catch blocks and in the invalid-file branch fall into the outer catch.
    try
    {
      // Start actual process, check if source file exists
      if (filSourceFile.isFile() && filSourceFile.exists()
                && JWHGTUtil.getFileExtension(filSourceFile)
                   .toLowerCase().equals(JWHGT.strarrHrmImportFileFormatExtensions[1]))
      { // valid source file, not a directory, has a file extension, can handle it
        // This catch covers opening, reading and closing the source file, including unsupported
        // charset names from the re-open.
        try
        {
          // open source file and read content into char array (max. 50 MB)
          fisHrmFile = new FileInputStream(filSourceFile);

          // use UTF-8 as default encoding
          brHrmFile = new BufferedReader(new InputStreamReader(fisHrmFile, "UTF-8"));

          // 52428800 chars is 50 * 1024 * 1024. At 2 bytes per char this buffer takes about 100 MB
          // of heap per read, and only text up to that length is passed to the parser.
          arrFilecontent = new char[MAX_SIZEFSIZEIM];
          // A single read call fills the buffer. A result of -1 (end of stream) or 0 counts as an
          // empty file in the check below.
          intCharsRead = brHrmFile.read(arrFilecontent, 0, MAX_SIZEFSIZEIM);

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

              // The attribute table comes from the last readNextTagValue call, so it must be read
              // before any other tag is parsed.
              if (htAttributes != null)
              {
                // get encoding attribute object
                objStartDate = JWHGTUtil.getHTValueCaseInsensitive(htAttributes, "encoding");

                // The attribute name is matched case-insensitively, so ENCODING= and encoding= are
                // both found.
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

                    // Only the names tested below are accepted. Any other declared encoding leaves
                    // strEncoding empty, so the parser keeps the text decoded as UTF-8.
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

                      // The whole file is read again from the start with the declared charset,
                      // replacing the UTF-8 text the declaration was found in.
                      brHrmFile =
                        new BufferedReader(new InputStreamReader(fisHrmFile, strEncoding));

                      arrFilecontent = new char[MAX_SIZEFSIZEIM];
                      intCharsRead =
                        brHrmFile.read(arrFilecontent, 0, MAX_SIZEFSIZEIM);

                      // If this second read yields nothing, the parser keeps the UTF-8 text, and
                      // the streams stay open until the cleanup after the branches.
                      if (intCharsRead > 0)
                      {
                        // set extracted character data to parser again
                        xmlparser.setStrText(
                          new String(arrFilecontent, 0, intCharsRead));

                        // close input streams again
                        if (brHrmFile != null) {brHrmFile.close(); brHrmFile = null;}
                        // Closing here matters because the cleanup below only closes streams that
                        // are still non-null.
                        if (fisHrmFile != null) {fisHrmFile.close(); fisHrmFile = null;}
                        // set to null now to keep garbage collector happy
                        arrFilecontent = null;


                        // Display encoding in status TextArea
                        if (!boolConsoleMode && jtextareaStatus != null)
                        {
                          // Reported only for a re-read with a different charset. A plain UTF-8
                          // file shows no encoding line.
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

            // Local vars for TCX header and tracks objects
            Object objTcxActivitiesTag = null;
            // The header and track steps below run only if preprocessing reports well-formed XML,
            // then in the fixed order header, then records.
            Object objTcxTracksTag = null;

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


            // Preprocessing must succeed before any header or record parsing starts. A false
            // result aborts the import with an error message.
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
                // The header field is checked right after parseTCXHeader, so the log block runs
                // only when both the call succeeded and a header object exists.
                if (boolLog)
                {
                  bwLog.write("XML Version: " + hrmhdHrmHeader.getStrXmlVersion());
                  bwLog.newLine();
                  bwLog.write("XML Encoding: " + hrmhdHrmHeader.getStrXmlEncoding());
                  bwLog.newLine();
                  // The start date may be null, so the date line is written only when it is
                  // present.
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
                  // The text was just appended, so its length is at least 1 and the caret position
                  // is never negative.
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
                    // The two counters come from the record parse. The total can exceed the
                    // success count when some records fail to parse.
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
                    // The header is handed to the main app only after the records parse as well,
                    // so a record failure never leaves a header without records.
                    myMainApp.setHrmHeader(hrmhdHrmHeader);
                  }
                  // An empty record Vector is not passed on, so the main app keeps the null set at
                  // the start of the run.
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

                  // In GUI mode the error goes to a modal dialog and the status area. In console
                  // mode it goes only to standard output.
                  if (!boolConsoleMode)
                  { // Import started from GUI, display JOptionPane with error message
                    // The beep and the modal dialog block this thread until the dialog is closed.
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
          // This also closes streams left open when the file was empty or the second read returned
          // nothing. Closing the reader first also closes the wrapped stream, and the null checks
          // prevent a second close.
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

        // The file must be a regular, existing file with the TCX extension at index 1 of the
        // import formats. The extension is compared in lowercase.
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

      // A log failure is shown only in the status area. Nothing is printed in console mode, and
      // the method still returns false unless the import had already succeeded.
      if (!boolConsoleMode && jtextareaStatus != null)
      {
        jtextareaStatus.append("\n" + strMessage + "\n");
      }
    }


    // The result is true only when preprocessing, header parsing and record parsing all succeeded.
    return boolRet;
  }
}
