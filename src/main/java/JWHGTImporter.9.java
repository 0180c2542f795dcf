import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class JWHGTImporter implements Runnable {

	private JWHGT		myMainApp 	 	    = null;
	private JFrame		jframeGuiOwner 	    = null;
	private boolean 	boolConsoleMode		= false;
	private JTextArea	jtextareaStatus 	= null;

	private JWHGTHrmHeader 	hrmhdHrmHeader = null;
	private Vector 			vecHrmHrRecords = null;

	private int			intNumTotalRecords;
	private int			intNumSuccess;
	
	private boolean       boolLog = false;
	
	BufferedWriter bwLog = null;

    /**
     * Parses every trackpoint of the TCX text held by jtp into vecHrmHrRecords and fills the
     * header totals. It returns true once the text was parsed, even when no trackpoint was found,
     * and false when the text is null or empty or a log write fails. The record counters and the
     * record vector are reset on every call.
     */
    public boolean parseTCXRecords (JWHGTTagParser jtp) {
		boolean done = false;
		
		vecHrmHrRecords = new Vector();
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

				int intCurrIndex = -1;
				
				if (!boolConsoleMode && jtextareaStatus != null) {
					// The status line ends with a counter that the loop below rewrites in place.
					// It starts at -1 so that its width matches the first value the loop replaces.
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

					  // The loop overwrites only the trailing counter. It removes as many
					  // characters as the previous count has, so -1 (two chars) becomes 0, and 9
					  // becomes 10 (one char replaced by two).
					  if (strCurrText != null && strCurrText.length() > ("" + (intNumTotalRecords-1)).length()) { 
						  jtextareaStatus.replaceRange("" + intNumTotalRecords,
								  strCurrText.length()-("" + (intNumTotalRecords-1)).length(), strCurrText.length());
					  }
				  }
				  
				  // Each call moves jtp's index forward to the next trackpoint element. A null
				  // result ends the loop, but the counter is still incremented once more for that
				  // failed read, and the loop end takes it back.
				  strRecordTagValue = jtp.readNextTagValue(strCurrTagValue, 0, false);
				  intNumTotalRecords++;

				  if (strRecordTagValue != null) {		
					currHrRecord = new JWHGTHrmHrRecord();
					
					currHrRecord.setIntRecordNumber(intNumTotalRecords);
					
					strRecordTagValue = strRecordTagValue.trim();
					// A separate parser is used for each trackpoint. Because of that, the field
					// lookups below never move the outer parser's position.
					JWHGTTagParser trParser = new JWHGTTagParser(strRecordTagValue);
					
					//Trackpoint tag values
				    String strCurrTpValue = "";	
					String strCurrTpTagValue = "";
					
					String strCurrTpTagTimeValue = "";

					//Time tag used to extract date values
  					strCurrTpTagValue = "time";
  					strCurrTpTagTimeValue = trParser.readNextTagValue(strCurrTpTagValue, 0, true);
  					if (strCurrTpTagTimeValue != null && strCurrTpTagTimeValue.length() > 0) {
  						String strTimeZone = myMainApp.getStrPrefTcxImportTimeZone();
  						// Only the first entry of the time zone list is turned into an empty zone.
  						// The test compares references, so another String with equal text is
  						// passed through unchanged.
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
  		  					
  		  				// Every positive gap to the previous record that reaches the preferred
  		  				// pause detection period counts wholly as pause. A gap of 30 s with a
  		  				// period of 10 s adds 30 s, and a gap of 5 s adds nothing.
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
		  				
	  					hrmhdHrmHeader.setDateRecordStartDate(currHrRecord.getDateTimeValue());
	  				}
	  				//set record end time
	  				if (currHrRecord.getDateTimeValue() != null && (dateTcxTrainingEnd == null || currHrRecord.getDateTimeValue().compareTo(dateTcxTrainingEnd) > 0)) {
	  					dateTcxTrainingEnd = currHrRecord.getDateTimeValue();
	  				}

					// Each field search restarts at the start of the trackpoint. Without the
					// reset, a tag that comes before the previous one in the element would not be
					// found.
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
					
 							// The largest cumulative DistanceMeters value seen becomes the total,
 							// and it does not depend on the order of the points.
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
 						// The sensor state text is passed through recodeCDATAXML before it is
 						// stored.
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
  							  									
  							// Speed only adds distance when there is a previous record, because
  							// the speed distance needs the time between two points. A negative
  							// speed or a negative result is skipped.
  							if (lastJwhgtHrmHrExerciseRecord != null) {
								if (currHrRecord.getDoubleSpeedValue() >= 0) {													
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
	  				  	// This call uses a longer overload of readNextTagValue than the latitude
	  				  	// lookup above it.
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
	  				  		// A coordinate pair of 0/0 counts as "no position". Both points must
	  				  		// have a position before a GPS segment is added, so a point without a
	  				  		// fix adds no distance.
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
  						currHrRecord.setDoubleImportDistanceMetersValue(currHrRecord.getDoubleTcxDistanceMetersValue());
  					} else if (hrmhdHrmHeader.getBoolGpsValues()) {
  						currHrRecord.setDoubleImportDistanceMetersValue(dDistanceMetersGps);
  					} else if (hrmhdHrmHeader.getBoolSpeedValues()) {
  						currHrRecord.setDoubleImportDistanceMetersValue(dDistanceMeters);
  					}

  					vecHrmHrRecords.add(currHrRecord);
					lastJwhgtHrmHrExerciseRecord = currHrRecord;
					
					intNumSuccess++;
					
					// This remembers how far the outer parser got, so the end tag search below can
					// start after the last trackpoint.
					if (jtp.getIntCurrentIndex() >= 0) {
						intCurrIndex = jtp.getIntCurrentIndex();
					}
				  } else {
					// The end tag is only looked for here when not a single trackpoint was read,
					// that is when the counter is still 1.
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
					// This takes back the increment made for the failed read that ended the loop.
					intNumTotalRecords--;
				}
			
				//set record start date
				if (hrmhdHrmHeader != null 
		  				&& hrmhdHrmHeader.getDateRecordStartDate() == null
		  				&& hrmhdHrmHeader.getDateHeaderStartDate() != null) {
	  				// When no trackpoint had a time, the header's own start date is used as the
	  				// record start date.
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
	    			 Vector vecLapTimeRecords = hrmhdHrmHeader.getVecLapTimeRecords();
		    	     JWHGTHrmLapTimeRecord hrmLapTime = null;
		    	     
		    	     for (int i = 0; vecLapTimeRecords != null && i < vecLapTimeRecords.size(); i++) {
		    	    	 hrmLapTime = (JWHGTHrmLapTimeRecord) vecLapTimeRecords.get(i);

		    	    	 // Lap times at or after the record start become offsets from it. For
		    	    	 // example, a lap at 10:05:00 with a start at 10:00:00 becomes
		    	    	 // Date(300000), which is 300 s. Earlier lap times are set to 0. A null
		    	    	 // entry in the lap list reaches the else branch and is dereferenced
		    	    	 // there.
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
					  // The gross time runs from the earliest to the latest trackpoint time, in
					  // whole seconds. For example, 10:00:00 to 11:30:15 gives 5415 s.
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
					  // The header training time is only filled in when it is not already
					  // positive, so a value that is already in the header is kept.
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
			  	  			
			  	  			Vector vecIn = new Vector();
			  	  			Vector vecRow = null;
			  	  			
			  	  			double dCurrStepValue = 0;
			  	  			double dLastStepValue = 0;
			  	  			
		  	  	 			Date dateAux = null;
		  	  	 			double dStepValue = 0;
		  	  	 			
							// This builds (time, step) rows from the cumulative DistanceMeters.
							// Each step is the difference from the previous record, floored at 0,
							// so drops in the cumulative value are ignored. For example,
							// cumulative values 0, 10, 8, 20 give steps 0, 10, 0, 12. A null
							// record reuses the time and value of the previous one.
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

							// The steps are smoothed with a moving average of width 12/12. If the
							// result is null or empty, the raw steps are used instead.
							Vector vecX = JWHGTUtil.calculateMovingAverageDateDouble(vecIn, 12, 12, false, true);
		  	   		    	if (vecX != null && vecX.size() > 0) {
		  	   		    		vecIn = vecX;
		  	   		    	}
		  	   		    
		      	 			dDistanceMetersCurrent = 0.0;
			      		    if (vecIn != null && vecIn.size() > 0) {
			      		    	// The smoothed steps are summed again into cumulative distances.
			      		    	// Row i is mapped onto record i, which assumes that the average
			      		    	// returns one row per input row in the same order.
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
			      		    	
			      		    	// After smoothing, the total is the sum of the smoothed steps, and
			      		    	// it replaces the maximum DistanceMeters value.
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
				    				Double dManZip = null;
					    			// This divides metres by seconds, so the value is in m/s
					    			// before it is formatted as a speed. For example, 10000 m over
					    			// 3600 s gives about 2.78 m/s.
					    			dManZip = hrmhdHrmHeader.getDoubleTotalDistanceDm() / hrmhdHrmHeader.getIntTotalRecordTrainingTime(); //sek
								    String strTotalAvgSpeed = "Approx. Average Speed (Distance Meters): " + JWHGTUtil.doubleToEuroMultiSpeedString(dManZip.doubleValue()) + "\n"; //Kmh
		  	    					jtextareaStatus.append(strTotalAvgSpeed);
		  	    					jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);	    					
		  	    					//Net DM
			    					if (hrmhdHrmHeader.getIntTotalPauseTime() > 0 && 
		    						hrmhdHrmHeader.getIntTotalRecordTrainingTime() > hrmhdHrmHeader.getIntTotalPauseTime() &&
		    						hrmhdHrmHeader.getIntTotalHeaderTrainingTime() != (hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime())) {
		    							
		    							if (!boolConsoleMode) {				    					
		    								if (jtextareaStatus != null) {
								    			Double dManZipNet = null;
								    			dManZipNet = hrmhdHrmHeader.getDoubleTotalDistanceDm() / (hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime()); //sek
								    			String strTotalAvgNetSpeedDM = "Approx. Average Net Time Speed (Distance Meters): " + JWHGTUtil.doubleToEuroMultiSpeedString(dManZipNet.doubleValue()) + "\n"; //Kmh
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
	    	  		// The GPS total is rounded to whole metres before it is stored and shown.
	    	  		hrmhdHrmHeader.setIntTotalDistanceGps((int) Math.round(dDistanceMetersGps));				
					  if (!boolConsoleMode) {
						  if (jtextareaStatus != null) {				
							  jtextareaStatus.append("Approx. Total Distance (GPS): " + hrmhdHrmHeader.getIntTotalDistanceGps() + " m" + "\n");
							  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);				
			    	 			if (hrmhdHrmHeader.getIntTotalHeaderTrainingTime() > 0 && hrmhdHrmHeader.getIntTotalRecordTrainingTime() > 0) {
				    				Double dManZip = null;
					    			dManZip = ((double) hrmhdHrmHeader.getIntTotalDistanceGps()) / hrmhdHrmHeader.getIntTotalRecordTrainingTime(); //sek
								    String strTotalAvgSpeed = "Approx. Average Speed (GPS): " + JWHGTUtil.doubleToEuroMultiSpeedString(dManZip.doubleValue()) + "\n"; //Kmh
		  	    					jtextareaStatus.append(strTotalAvgSpeed);
		  	    					jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
		  	    					//net
		    						if (hrmhdHrmHeader.getIntTotalPauseTime() > 0 && 
			    						hrmhdHrmHeader.getIntTotalRecordTrainingTime() > hrmhdHrmHeader.getIntTotalPauseTime() &&
			    						hrmhdHrmHeader.getIntTotalHeaderTrainingTime() != (hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime())) {		    							
			    							if (!boolConsoleMode) {				    					
			    								if (jtextareaStatus != null) {
									    			Double dManZipNet = null;
									    			dManZipNet = ((double) hrmhdHrmHeader.getIntTotalDistanceGps()) / (hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime()); //sek
									    			String strTotalAvgNetSpeedGps = "Approx. Average Net Time Speed (GPS): " + JWHGTUtil.doubleToEuroMultiSpeedString(dManZipNet.doubleValue()) + "\n"; //Kmh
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
	    	  		// The speed-based total is rounded to whole metres in the same way as the GPS
	    	  		// total.
	    	  		hrmhdHrmHeader.setIntTotalDistanceSpeed((int) Math.round(dDistanceMeters));				
					  if (!boolConsoleMode) {
						  if (jtextareaStatus != null) {				
							  jtextareaStatus.append("Approx. Total Distance (Speed): " + hrmhdHrmHeader.getIntTotalDistanceSpeed() + " m" + "\n");
							  jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);				
			    	 			if (hrmhdHrmHeader.getIntTotalHeaderTrainingTime() > 0 && hrmhdHrmHeader.getIntTotalRecordTrainingTime() > 0) {
				    				Double dManZip = null;
					    			dManZip = ((double) hrmhdHrmHeader.getIntTotalDistanceSpeed()) / hrmhdHrmHeader.getIntTotalRecordTrainingTime(); //sek
								    String strTotalAvgSpeed = "Approx. Average Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(dManZip.doubleValue()) + "\n"; //Kmh
		  	    					jtextareaStatus.append(strTotalAvgSpeed);
		  	    					jtextareaStatus.moveCaretPosition(jtextareaStatus.getText().length()-1);
			    						//net
			    						if (hrmhdHrmHeader.getIntTotalPauseTime() > 0 && 
				    						hrmhdHrmHeader.getIntTotalRecordTrainingTime() > hrmhdHrmHeader.getIntTotalPauseTime() &&
				    						hrmhdHrmHeader.getIntTotalHeaderTrainingTime() != (hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime())) {			    							
				    							if (!boolConsoleMode) {				    					
				    								if (jtextareaStatus != null) {
										    			Double dManZipNet = null;
										    			dManZipNet = ((double) hrmhdHrmHeader.getIntTotalDistanceSpeed()) / (hrmhdHrmHeader.getIntTotalRecordTrainingTime() - hrmhdHrmHeader.getIntTotalPauseTime()); //sek
										    			String strTotalAvgNetSpeedSpeed = "Approx. Average Net Time Speed (Speed): " + JWHGTUtil.doubleToEuroMultiSpeedString(dManZipNet.doubleValue()) + "\n"; //Kmh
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
			   		// The end tag search starts from the last trackpoint position, so it is not
			   		// matched early in the text.
			   		int iTrkEndFileTagValue = jtp.findNextStrIndexXML(strEndFileTagValue, intCurrIndex, false);
			   		if (iTrkEndFileTagValue > 0) {
						boolEndFileTagValueFound = true;
					}				    			
				}
				
				// This is only a warning, and the parsed records are kept. A missing end tag can
				// mean the text was cut off.
				if (intNumSuccess > 0 && !boolEndFileTagValueFound) {
					String strText = "WARNING:\nNo TCX end tag found. The file might be incomplete or too large to import completely!";
					if (!boolConsoleMode && jtextareaStatus != null) {
						jtextareaStatus.append("\n" + strText + "\n");
					} else {
						System.out.println(strText);
					}
				}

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
	   				// bwLog must be open whenever boolLog is true. A write failure ends up in the
	   				// IOException handler below and makes the method return false.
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

			// The value returned here is false, because done is only set after a successful parse.
			return done; 
		}
	
		return done;
	}

}
