import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Imports training files into the header model. Status goes to the text area unless console mode
 * is set, and errors can also be written to a log.
 */
public class JWHGTImporter implements Runnable {

    // Main JWHGT reference
    private JWHGT myMainApp = null;

    /**
     * Owner for error dialogs. It is used only when console mode is off.
     */
    private JFrame jframeGuiOwner = null;
    private boolean boolConsoleMode = false;
    private JTextArea jtextareaStatus = null;

    private JWHGTHrmHeader hrmhdHrmHeader = null;

    /**
     * When true, error messages are also written to the log writer below.
     */
    private boolean boolLog = false;
    BufferedWriter bwLog = null;


    /**
     * Builds a new header from TCX text: XML declaration, root tag, first Activity (sport, Id,
     * Notes, Creator) and its Laps with their totals. Returns true only when at least the first
     * Lap search succeeds. Every failure is reported by beep and dialog in GUI mode, or printed in
     * console mode, and also written to the log when logging is on.
     */
    public boolean parseTCXHeader(JWHGTTagParser htmlpFileToParse) {

        // Parse the header and the lap data of the given TCX XML-format file

        boolean boolSuccessfullyParsed = false;

        // Cleared first so a header from an earlier call is not left behind. If the input text is
        // empty, the header stays null.
        hrmhdHrmHeader = null;

        Object objTagObject = null;
        Object objTagAttribute = null;
        String strTagValue = "";

        JWHGTHrmLapTimeRecord hrmLapTimeRecord = null;

        Integer intNumber = 0;
        Double doubleNumber = 0.0;
        String strDouble = "";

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

            // Parsing starts only for a parser holding non-empty text. Otherwise the import aborts
            // with "Invalid file text to parse."
            if(htmlpFileToParse != null &&
               htmlpFileToParse.getStrText() != null && htmlpFileToParse.getStrText().length() > 0) {

                // From here on a header exists even if a later step aborts. Callers should
                // therefore rely on the return value, not on the header being non-null.
                hrmhdHrmHeader = new JWHGTHrmHeader();
                // Marks the header as coming from the second file type in the list.
                hrmhdHrmHeader.setStrFileType(JWHGT.strarrHrmFileTypes[1]);
                // The total starts at 0 because each accepted Lap adds its truncated
                // TotalTimeSeconds to it.
                hrmhdHrmHeader.setIntTotalHeaderTrainingTime(0);

                // Init TCX ZoneId
                String strTimeZone = myMainApp.getStrPrefTcxImportTimeZone();
                // A missing time zone preference, or the first entry of the zone list, becomes an
                // empty string. That empty string is then passed to every ISO 8601 conversion.
                if(strTimeZone == null || strTimeZone == JWHGT.strarrTimeZones[0]) strTimeZone = "";

                String strTCXVersion = "";
                String strTCXEncoding = "";

                // <?xml version="1.0"?>
                // <?xml version="1.0" encoding="UTF-8"?>
                hrmhdHrmHeader.setStrXmlVersion("");
                hrmhdHrmHeader.setStrXmlEncoding("");
                Hashtable htTagAttributes = null;
                // The XML declaration is optional. Without it, version and encoding stay empty and
                // only an info line is shown.
                if(htmlpFileToParse.readNextTagValue("?xml", 2, true) != null) {
                    htTagAttributes = htmlpFileToParse.getHtTagAttributes();
                    if(htTagAttributes != null) {
                        objTagAttribute = null;
                        objTagAttribute = htTagAttributes.get("version");
                        if(objTagAttribute != null) {
                            strTagValue = "";
                            strTagValue = objTagAttribute.toString();
                            if(strTagValue != null && strTagValue.length() > 0) {
                                strTCXVersion = "";
                                strTCXVersion = JWHGTUtil.recodeCDATAXML(strTagValue);
                                hrmhdHrmHeader.setStrXmlVersion(strTCXVersion);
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
                // Everything below needs the TrainingCenterDatabase root tag. Without it the
                // import aborts as an invalid TCX file.
                objTagObject = htmlpFileToParse.readNextTagValue("trainingcenterdatabase", 0, 2, true, false);

                if(objTagObject != null) {

                    String strTagString = "";
                    JWHGTTagParser htmlpTagParser = null;

                    // <Author>
                    hrmhdHrmHeader.setStrTcxApplicationName("");
                    objTagObject = null;
                    // Author is optional. Its Name is read from a sub-parser over the Author text,
                    // so a Name elsewhere in the file is not picked up here.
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
                                    strTCXVersion = "";
                                    strTCXVersion = JWHGTUtil.recodeCDATAXML(strTagString);
                                    hrmhdHrmHeader.setStrTcxApplicationName(strTCXVersion);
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
                    // Only the first Activity is parsed. Its inner text becomes a separate parser
                    // for Id, Notes, Creator and Laps.
                    objTagObject = htmlpFileToParse.readNextTagValue("activity", 0, 1, true, false);
                    strTagString = "";
                    if(objTagObject != null) {
                        strTagString = objTagObject.toString();
                    }
                    if(strTagString != null && strTagString.length() > 0) {
                            // The Activity attributes are taken right after the read that found
                            // the Activity tag, before any other read on the same parser.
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
                                        strTCXVersion = "";
                                        strTCXVersion = JWHGTUtil.recodeCDATAXML(strTagValue);
                                        hrmhdHrmHeader.setStrTcxActivitySport(strTCXVersion);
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
                            // The Id is read inside the Activity text only.
                            objTagObject = htmlpTagParser.readNextTagValue("id", 0, false, true);
                            if(objTagObject != null) {
                                strTagString = "";
                                strTagString = objTagObject.toString();
                                if(strTagString != null && strTagString.length() > 0) {
                                    strTCXVersion = "";
                                    strTCXVersion = JWHGTUtil.recodeCDATAXML(strTagString);
                                    hrmhdHrmHeader.setStrTcxActivityID(strTCXVersion);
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
                            // Notes are read from the whole Activity text. A Notes tag inside a
                            // Lap can therefore be taken as the Activity notes.
                            objTagObject = htmlpTagParser.readNextTagValue("notes", 0, 1, true, true);
                            if(objTagObject != null) {
                                strTagString = "";
                                strTagString = objTagObject.toString();
                                if(strTagString != null && strTagString.length() > 0) {
                                    strTCXVersion = "";
                                    strTCXVersion = JWHGTUtil.recodeCDATAXML(strTagString);
                                    hrmhdHrmHeader.setStrActivityNotes(strTCXVersion);
                                    if(boolConsoleMode == false) {
                                        if(jtextareaStatus != null) {
                                            jtextareaStatus.append("HRM/TCX Activity Notes: " + hrmhdHrmHeader.getStrActivityNotes() + "\n");
                                            // Scroll down text area (number of characters) if necessary
                                            jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                        }
                                    }
                                }
                            }

                            hrmhdHrmHeader.setStrTcxCreatorName("");
                            // -1 marks "not given". Only a parsed non-negative UnitId or ProductID
                            // overwrites it, so a value of 0 in the file stays distinct from a
                            // missing one.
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
                            // Creator is optional. Name, UnitId and ProductID are read only within
                            // the Creator text.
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
                                            strTCXVersion = "";
                                            strTCXVersion = JWHGTUtil.recodeCDATAXML(strTagString);
                                            hrmhdHrmHeader.setStrTcxCreatorName(strTCXVersion);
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
                                            // Reset first, so a value from an earlier field cannot
                                            // survive when the conversion gives null.
                                            intNumber = null;
                                            // Import field data may not contain any illegal alphanumeric characters
                                            // or the number will be set to null!
                                            intNumber = JWHGTUtil.editStringToInteger(strTagString);
                                            if(intNumber != null) {
                                                // Negative numbers are ignored, so the -1 default
                                                // stays in place.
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

                            // Used to derive header StartDate
                            String strLapTCXStartDateTime = "";
                            boolean boolFixedStartDateTime = false;
                            // Used to derive header LapValues
                            Double doubleLapValue = 0.0;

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
                            // The search finds the first Lap in the Activity text. The loop below
                            // then walks the remaining Laps with the same parser.
                            objTagObject = htmlpTagParser.readNextTagValue("lap", 0, 1, true, true);

                            // An Activity with no Lap, or an empty first Lap, aborts the import
                            // and leaves the result false.
                            if(objTagObject != null && objTagObject.toString().length() > 0) {

                                // Collects accepted Laps in file order. The vector is stored on
                                // the header once the loop ends.
                                Vector vectorHrmLapTimeRecords = new Vector();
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
                                                        // Stays null unless a StartTime is present and
                                                        // parsable. A Lap with no usable StartTime (for
                                                        // example `<Lap/>`) is skipped without a record.
                                                        dateLapStartDate = null;
                                                        // Parse TCX ISO 8601 format date into Date object
                                                        // Format: "2011-10-31T21:31:48.000Z"
                                                        dateLapStartDate = JWHGTUtil.strISO8601ToDate(strTagValue, strTimeZone);
                                                        if(dateLapStartDate != null) {
                                                            // While no Lap has been accepted yet, the first Lap
                                                            // with a parsable StartTime replaces the header
                                                            // start date taken from the Activity Id. That Lap is
                                                            // then compared with itself, so it is always kept,
                                                            // even if it is older than the Id. Example: Id
                                                            // 2011-10-31T21:31:48 and first Lap
                                                            // 1766-01-01T00:00:00 gives a header start of
                                                            // 1766-01-01.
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

                                                // The index grows only for accepted Laps, so record
                                                // numbers run 1..n with no gaps for skipped Laps. It
                                                // is also the flag that stops line 505 from moving
                                                // the header date again.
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

                                                // The start date is shown as date and time, both
                                                // taken from the stored Lap date.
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
                                                // The Lap text is trimmed and given its own parser,
                                                // so field searches stay within this Lap.
                                                JWHGTTagParser htmlpTagParserLap = new JWHGTTagParser(strTagString);

                                                // <TotalTimeSeconds>2431.27001953125</TotalTimeSeconds>
                                                objTagObject = null;
                                                // The fields below are each optional. A missing or
                                                // invalid value leaves that Lap field at its
                                                // default.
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
                                                            // Both the test and the running total use the
                                                            // truncated integer seconds. Example:
                                                            // 2431.27001953125 stores the full double on the Lap
                                                            // but adds 2431 to the header total.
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
                                                            // Zero distance is accepted. Only negative or
                                                            // non-numeric values are dropped.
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
                                                        strTCXVersion = "";
                                                        strTCXVersion = JWHGTUtil.recodeCDATAXML(strTagString);
                                                        hrmLapTimeRecord.setStrTcxIntensity(strTCXVersion);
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
                                                        strTCXVersion = "";
                                                        strTCXVersion = JWHGTUtil.recodeCDATAXML(strTagString);
                                                        hrmLapTimeRecord.setStrTcxTriggerMethod(strTCXVersion);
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
                                                // The heart rate is nested in a Value child, so a
                                                // second parser reads it from the tag text.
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
                                                // Only AvgSpeed is read from Extensions. Other
                                                // extension values are ignored.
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

                                            // Check for other possible Lap tags to process (possibly at higher tag level)
                                            objTagObject = null;
                                            // The next Lap is searched on the Activity parser, not
                                            // the Lap parser, so nested tags inside a Lap do not
                                            // restart the loop. A null result ends the loop.
                                            // Skipped Laps also reach this read, so a rejected Lap
                                            // never stalls the loop.
                                            objTagObject = htmlpTagParser.readNextTagValue("lap", 1, true, true);

                                        } // if strTagString is not empty (valid)

                                    } // if objTagObject is not empty (valid)

                                } // while tag is found

                                // The header gets the list even if it is empty. That happens when
                                // every Lap after the first search was rejected.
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

                                // These guards keep totals from going below zero before display
                                // and storage. A file whose Laps give no valid value leaves the
                                // total time at 0 from line 91.
                                if(hrmhdHrmHeader.getIntTotalHeaderTrainingTime() < 0) hrmhdHrmHeader.setIntTotalHeaderTrainingTime(0);
                                if(hrmhdHrmHeader.getDoubleTotalDistanceDm() < 0) hrmhdHrmHeader.setDoubleTotalDistanceDm(0.0d);
                                if(hrmhdHrmHeader.getIntCalories() < 0) hrmhdHrmHeader.setIntCalories(0);

                                // Display Total Training Time and Total Distance Meters after reading all Laps
                                if(boolConsoleMode == false) {
                                    if(jtextareaStatus != null) {
                                        jtextareaStatus.append("\n");
                                        jtextareaStatus.append("Total Header Training Time: " + JWHGTUtil.secondsToHHMMSS(hrmhdHrmHeader.getIntTotalHeaderTrainingTime()) + "\n");
                                        jtextareaStatus.append("Total Header Distance Meters: " + JWHGTUtil.doubleToDistanceMetersString(hrmhdHrmHeader.getDoubleTotalDistanceDm()) + "\n");
                                        // Calories are shown only when some Lap contributed a
                                        // positive amount.
                                        if(hrmhdHrmHeader.getIntCalories() > 0) {
                                            jtextareaStatus.append("Total Header Calories: " + hrmhdHrmHeader.getIntCalories() + "\n");
                                        }
                                        // Scroll down text area (number of characters) if necessary
                                        jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length() - 1);
                                    }
                                }

                                // Cleanup
                                strTagString = "";
                                strLapTCXStartDateTime = "";
                                strHeaderStartDate = "";
                                vectorHrmLapTimeRecords = null;
                                hrmLapTimeRecord = null;
                                htTagAttributes = null;
                                objTagAttribute = null;
                                doubleLapValue = null;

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
                                    // Log lines are stamped with the current date and flushed at
                                    // once, so the message is on disk even if the program stops
                                    // next.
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
            // Only writes to the log file throw IOException here. The result stays false, and in
            // console mode nothing is printed.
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

}
