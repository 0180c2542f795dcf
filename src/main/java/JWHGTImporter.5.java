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
 * The Importer class
 */
public class JWHGTImporter implements Runnable {

    private JWHGT myMainApp;
    private JFrame                   jframeGuiOwner;
    private boolean                  boolConsoleMode = false;
    private JTextArea                jtextareaStatus;
    
    private JWHGTGpxHeader gpxhdGpxHeader            = null;

    // Import log
    private boolean                  boolLog                             = false;
    BufferedWriter bwLog                        = null;
    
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
        boolean       booleanParseResult              = false;
        // The header is reset at the start, so a failed parse leaves it null or only partly
        // filled, never holding the result of an earlier call.
        gpxhdGpxHeader    = null;
        String        strTagText                      = "";
        // These two are declared outside the loop and are overwritten on every waypoint that has
        // the attribute. They are only used straight after being assigned.
        Double        doubleLatitudeValue        = null;
        Double        doubleLongitudeValue       = null;
        try {
            // Null or empty text fails before any header object is created, so the method returns
            // false with gpxhdGpxHeader still null.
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
                // The log is written only when boolLog is true, and this relies on bwLog having
                // been set up. Each message is flushed straight away so that it reaches the file
                // before the import stops.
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
            String strGpxImportPrefsTimeZone = myMainApp.getStrPrefGpxImportTimeZone();
            // The time-zone preference is compared by reference, not equals(), so a value equal to
            // the first entry of JWHGT.strarrTimeZones but not the same String instance is passed
            // through unchanged instead of being cleared to "".
            if ( strGpxImportPrefsTimeZone == null  ||  strGpxImportPrefsTimeZone == JWHGT.strarrTimeZones[0] )
                strGpxImportPrefsTimeZone = "";   
            

            // XML Declaration Tag
            gpxhdGpxHeader.setStrXmlVersion("");
            gpxhdGpxHeader.setStrXmlEncoding("");
            strTagText = tagparser.readNextTagValue("?xml", 2, true);
            if ( strTagText != null ) {
                // The attributes table is read from the parser right after readNextTagValue, so it
                // belongs to the tag just read. Another read before this would replace it.
                Hashtable hashTagAttributes = tagparser.getHtTagAttributes();
                if ( hashTagAttributes != null ) {
                    if ( hashTagAttributes.get("version") != null ) {
                        String strValue = hashTagAttributes.get("version").toString();
                        if ( strValue != null  &&  strValue.length() > 0 ) {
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
            // Everything below, including the waypoint scan, depends on finding the gpx tag.
            // Without it the import is aborted and false is returned.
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
                if ( strTagText != null  &&  strTagText.length() > 0 ) {
                    // A separate parser over the metadata contents keeps the name, desc and time
                    // reads inside metadata, so a wpt child tag with the same name is never
                    // matched.
                    JWHGTTagParser metadatatagparser = new JWHGTTagParser(strTagText);   // instantiate a new JWHGTTagParser object with metadata tag contents

                    // Name Tag
                    strTagText = metadatatagparser.readNextTagValue("name", 0, false, true);
                    if ( strTagText != null  &&  strTagText.length() > 0 ) {
                        gpxhdGpxHeader.setStrName(JWHGTUtil.recodeCDATAXML(strTagText));
                        if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                            jtextareaStatus.append("Name: " + gpxhdGpxHeader.getStrName() + "\n");
                            // The caret is moved to the end of the status text so that the newest
                            // line scrolls into view. If the text were empty, length - 1 would be
                            // -1.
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
                                // This parser reads the child text element from the link tag
                                // contents. Link text is only read when a non-empty href exists.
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
                // The wpt scan restarts at the beginning of the file text because the header reads
                // above have already advanced this parser's index past the gpx and metadata tags.
                tagparser.setIntCurrentIndex(0);      // reset parser index to 0 to read from beginning of file text
                // The CDATA qualifier indexes are cleared together with the current index, so no
                // state from the header reads carries into the waypoint scan.
                tagparser.setIntCDATABeginQualifierIndex(0);
                tagparser.setIntCDATAEndQualifierIndex(0);
                // strWptTagText starts as "" so the loop runs at least once. It ends only when
                // readNextTagValue returns null, meaning no further wpt tag was found.
                while ( strWptTagText != null ) {
                    strWptTagText = tagparser.readNextTagValue(strWptTagName, 1, true);
                    if ( strWptTagText != null ) {
                        // Record numbers are 1-based and count every wpt tag found, including ones
                        // with missing or unparsable coordinates.
                        intWptRecordNumber++;

                        JWHGTGpxWaypointRecord gwprWaypointRecord = new JWHGTGpxWaypointRecord();

                        gwprWaypointRecord.setIntRecordNumber(intWptRecordNumber);
                        // The trim comes after the null check, because the loop condition depends
                        // on null rather than on an empty string.
                        strWptTagText = strWptTagText.trim();
                        strWptIndex = "Waypoint " + intWptRecordNumber + ":";
                        if ( ! boolConsoleMode  &&  jtextareaStatus != null ) {
                            // A blank line is written before the first waypoint only, to separate
                            // the header fields from the waypoint list in the status area.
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
                                    // If the conversion returns null, latitude is left unset on
                                    // the record and the record is still added. The same applies
                                    // to longitude below.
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
                // The parse counts as successful once a gpx tag is found. A file with no metadata
                // and no waypoints still returns true.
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
            // The message starts with a newline, and another is added when it is appended, so the
            // error shows up as a separate block in the status area.
            String strMessage = "\nFatal Error. Couldn't write to log file:\n" + ioex;
            if ( ! boolConsoleMode  &&  jtextareaStatus != null )
                jtextareaStatus.append("\n" + strMessage + "\n");
        }
        return booleanParseResult;
    }

    
}
