import java.util.Hashtable;

//Class to parse xml-based documents
//Sub-tags are not parsed as separate tags, they are returned as part of the value of the enclosing tag
public class JWHGTTagParser
{
	private String strText=null;
	private int intCurrentIndex=0;
	private Hashtable htTagAttributes=null;
	private int intCDATABeginQualifierIndex=0;
	private int intCDATAEndQualifierIndex=0;	
	private int intCDATASearchIndex=0;	//Index the cached CDATA indexes were searched from
    
	private static final char charTagBeginQualifier='<';
	private static final char charTagEndQualifier='>';
	private static final String strCloseTagBeginQualifier="</";
	private static final String strOpeningTagEndCloseQualifier="/>";
	private static final char charTagQuoteQualifier='"';	
	private static final char charEqualQualifier='=';
    
	private static final String strCDATABeginQualifier="<![CDATA[";	//Assume that the 'case' of these qualifiers is as they are written here
	private static final String strCDATAEndQualifier="]]>";

	//Constructors
	public JWHGTTagParser()
	{
        
	}//JWHGTTagParser
    
	public JWHGTTagParser(String strNewText)
	{
		this.setStrText(strNewText);
	}//JWHGTTagParser
    
	//Methods
	public int getIntCDATABeginQualifierIndex()
	{
		return(this.intCDATABeginQualifierIndex);
	}
    
	public void setIntCDATABeginQualifierIndex(int newIntCDATABeginQualifierIndex)
	{
		this.intCDATABeginQualifierIndex=newIntCDATABeginQualifierIndex;
	}
	
	public int getIntCDATAEndQualifierIndex()
	{
		return(this.intCDATAEndQualifierIndex);
	}
    
	public void setIntCDATAEndQualifierIndex(int newIntCDATAEndQualifierIndex)
	{
		this.intCDATAEndQualifierIndex=newIntCDATAEndQualifierIndex;
	}
    	
	public String getStrText()
	{
		return(this.strText);
	}
    
	public void setStrText(String newStrText)
	{
		this.strText=newStrText;
		this.intCDATABeginQualifierIndex=0;	//Refresh the cached CDATA indexes on the next search
	}
    
	public int getIntCurrentIndex()
	{
		return(this.intCurrentIndex);
	}
    
	public void setIntCurrentIndex(int newIntCurrentIndex)
	{
		this.intCurrentIndex=newIntCurrentIndex;
	}
    
	public Hashtable getHtTagAttributes()
	{
		return(this.htTagAttributes);
	}
    
	public void setHtTagAttributes(Hashtable newHtTagAttributes)
	{
		this.htTagAttributes=newHtTagAttributes;
	}
	
	public boolean preprocessText()		//Pre-processes the strText variable, removing comments, carriage returns outside CDATA and white space right after a tag begin, and making tag text not within a double-quoted string or CDATA all-lower-case
	{
		boolean blnSuccessFlag=true;
		
		if(this.strText!=null && this.strText.length()>0)
		{
			int intCurrentIndex2=0;
			
			//Remove comments
			String strBeginValue="<!--";
			String strEndValue="-->";
			
			int intEndIndex=0;
			
			this.intCurrentIndex=0;
			this.intCurrentIndex=this.strText.indexOf(strBeginValue,this.intCurrentIndex);
	        
			// Comments are removed before the whitespace pass, so text inside a comment never
			// toggles the quote, tag or CDATA flags below.
			while(this.intCurrentIndex>=0 && this.intCurrentIndex<this.strText.length())
			{
				//Look for the next comment begin qualifier
				this.intCurrentIndex=this.strText.indexOf(strBeginValue,this.intCurrentIndex);
				
				//A comment begin qualifier inside a CDATA block is CDATA text, so go on after the block
				int intCDATABeginIndex=this.strText.lastIndexOf(strCDATABeginQualifier,this.intCurrentIndex);
				int intCDATAEndIndex=(intCDATABeginIndex>=0 ? this.strText.indexOf(strCDATAEndQualifier,intCDATABeginIndex) : -1);
				if(this.intCurrentIndex>=0 && intCDATAEndIndex>this.intCurrentIndex)
				{
					this.intCurrentIndex=intCDATAEndIndex;
				}else if(this.intCurrentIndex>=0 && this.intCurrentIndex>=intCurrentIndex2 && this.intCurrentIndex<this.strText.length())
				{
					intCurrentIndex2=this.intCurrentIndex;
					
					//Look for the next comment end qualifier
					this.intCurrentIndex=this.strText.indexOf(strEndValue,this.intCurrentIndex);
					
					if(this.intCurrentIndex>=0 && this.intCurrentIndex>=intCurrentIndex2 && this.intCurrentIndex<this.strText.length())
					{
						//Strip comment out of the text
						intEndIndex=this.intCurrentIndex;
						// The comment runs from the "<!--" through the "-->", so the removed span
						// is the start index up to the end index plus 3; an unterminated "<!--" is
						// left in place and the loop ends when no later "<!--" is found.
						this.strText=this.strText.substring(0,intCurrentIndex2)+this.strText.substring(intEndIndex+strEndValue.length(),this.strText.length());
						// Scanning resumes at the spot where the comment was cut, so a comment
						// right after the removed one is caught on the next pass.
						this.intCurrentIndex=intCurrentIndex2;
					}//if(this.intCurrentIndex>=0
				}//if(this.intCurrentIndex>=0 && this.intCurrentIndex>=intCurrentIndex2
			}//while(this.intCurrentIndex>=0 && this.intCurrentIndex<this.strText.length())
			
			//Now go down the string and remove extra white space
			this.intCurrentIndex=0;
			
			StringBuffer buffStringOut=new StringBuffer();
			int intLength=this.strText.length();
			char charOut=' ';
			char charLast=' ';
			char charSpace=32;
			boolean blnCDATAFlag=false;
			boolean blnInside=false;
			boolean blnInQuoteFlag=false;
			
			for(int intCount=0;intCount<intLength;intCount++)
			{
				charOut=this.strText.charAt(intCount);
				
				switch(charOut)
				{
					// A carriage return is kept only inside CDATA; everywhere else it is dropped,
					// so "\r\n" line ends become "\n".
					case 13:
						if(blnCDATAFlag==true)
						{
							buffStringOut.append(charOut);
							charLast=charOut;
						}
						break;
					case 32:
						// A space directly after "<" is dropped so "< tag" becomes "<tag"; several
						// spaces in a row after "<" are all dropped because charLast stays '<'.
						if(charLast!=charTagBeginQualifier || blnCDATAFlag==true || blnInQuoteFlag==true)
						{
							buffStringOut.append(charOut);
							charLast=charOut;
						}
						break;
					// Outside CDATA a tab becomes a single space, which is then subject to the
					// same rule as a space after "<".
					case 9:
						if(blnCDATAFlag==true)
						{
							buffStringOut.append(charOut);
							charLast=charOut;
						}else
						{
							if(charLast!=charTagBeginQualifier || blnInQuoteFlag==true)
							{
								buffStringOut.append(charSpace);
								charLast=charSpace;
							}//if(charLast!=charTagBeginQualifier)
						}//else(if(blnCDATAFlag==true)
						break;
					case 10:
						if(charLast!=charTagBeginQualifier || blnCDATAFlag==true || blnInQuoteFlag==true)
						{
							buffStringOut.append(charOut);
							charLast=charOut;
						}
						break;
					case '"':
						// Quotes only toggle the quote flag inside a tag, so a double quote in
						// ordinary text does not stop lower-casing of the tag that follows.
						if(blnCDATAFlag==false && blnInside==true)
						{
							if(blnInQuoteFlag==true)
							{
								blnInQuoteFlag=false;
							}else
							{
								blnInQuoteFlag=true;
							}//if(blnInQuoteFlag==true)
						}//if(blnCDATAFlag==false)
						
						buffStringOut.append(charOut);
						charLast=charOut;
						break;
						
					case charTagBeginQualifier:
						//Check to see if the current index is at the CDATA begin qualifier, if it is then set the CDATA flag
						if(blnCDATAFlag==false && this.strText.length()>=this.intCurrentIndex+intCount+strCDATABeginQualifier.length() && this.strText.substring(this.intCurrentIndex+intCount,this.intCurrentIndex+intCount+strCDATABeginQualifier.length()).toLowerCase().equals(strCDATABeginQualifier.toLowerCase()))	//If we have found the 'CDATA' begin qualifier
						{
							blnCDATAFlag=true;
							
							//Now change the case of the qualifier to the expected case
							this.strText=this.strText.substring(0,this.intCurrentIndex+intCount)+strCDATABeginQualifier+this.strText.substring(this.intCurrentIndex+intCount+strCDATABeginQualifier.length());
						}//if(blnCDATAFlag==false)
						
						// A "<" inside a quoted attribute value does not start a new tag.
						if(blnCDATAFlag==false && blnInQuoteFlag==false)
						{
							blnInside=true;
						}//if(blnCDATAFlag==false && blnInQuoteFlag==false)
						
						buffStringOut.append(charOut);
						charLast=charOut;
						break;
			              
					case charTagEndQualifier:
						buffStringOut.append(charOut);
						charLast=charOut;
						if(blnCDATAFlag==false)
						{
							if(blnInQuoteFlag==false)
							{
								blnInside=false;
							}
						}else
						{
							if(buffStringOut.length()>=strCDATAEndQualifier.length())
							{
								// The end qualifier is checked against the output already built,
								// which holds the original characters because CDATA text is never
								// lower-cased.
								String strTest=buffStringOut.substring(buffStringOut.length()-strCDATAEndQualifier.length());
								
								if(strTest.toLowerCase().equals(strCDATAEndQualifier.toLowerCase()))
								{
									blnCDATAFlag=false;
								}//if(strTest.equals(strCDATAEndQualifier))
							}//if(buffStringOut.length()>=strCDATAEndQualifier.length())
						}//if(blnCDATAFlag==false)
						break;
						
					default:
						// Only tag names and attribute names are lower-cased; quoted values, CDATA
						// and text between tags keep their case, so callers must pass lower-case
						// tag names.
						if(blnCDATAFlag==false && blnInside==true && blnInQuoteFlag==false)
						{
							charOut=Character.toLowerCase(charOut);
						}//if(blnCDATAFlag==false && blnInside==true && blnInQuoteFlag==false)
						
						buffStringOut.append(charOut);
						charLast=charOut;
						break;
				}//switch(charOut)
			}//for(int intCount=0;intCount<intLength;intCount++)
			
			// blnSuccessFlag is never set false here, so the method always returns true and the
			// else branch never runs.
			if(blnSuccessFlag==true)
			{
				this.setStrText(buffStringOut.toString());
			}else
			{
				this.strText="";
			}//if(blnSuccessFlag==true)
		}//if(this.strText!=null && this.strText.length()>0)
		
		return(blnSuccessFlag);
	}//preprocessText
    
	//START Read Next Value Overloaded Methods
	public String readNextTagValue(String strTagName, int newIntCurrentIndex, int intLevel, boolean blnSkipCDATACheck, boolean blnFindAny)
	//NOTE: Sub-tags are not processed as sub-tags, they are returned as part of the value
	//When intLevel is above 0 this method returns the tags attributes into the htTagAttributes variable
	{
		String strValue=null;
        
		this.htTagAttributes=null;
		//Check to see if we need to override the current value of the current (next) index
		if(newIntCurrentIndex>=0)
		{
			this.setIntCurrentIndex(newIntCurrentIndex);
		}else
		{
			newIntCurrentIndex=this.getIntCurrentIndex();
		}//Check to see if we need to override the current value of the current (next) index
          
		// Levels outside 0 to 2 fall back to 0, plain value only.
		if(intLevel<0 || intLevel>2)	//0-Just Value, 1-Value with a tags attributes, 2-Just Tag Attributes
		{
			intLevel=0;
		}//if(intLevel<0 || intLevel>2)
        
		if(this.strText!=null && this.strText.length()>0 && this.getIntCurrentIndex()>=0 && this.getIntCurrentIndex()<this.strText.length())
		{
			boolean blnFoundTagFlag=false;
			boolean blnParserErrorFlag=false;
			String strTagFound="";
	        
			//Search for the begin tag value
			while(blnFoundTagFlag==false && blnParserErrorFlag==false && this.intCurrentIndex>=0 && this.intCurrentIndex>=newIntCurrentIndex && this.intCurrentIndex<this.strText.length())
			{
				if(blnFindAny==false)
				{
					blnFoundTagFlag=true;
					strTagFound=strTagName;
					// The tag text is taken as found whether or not anything matched.
					this.intCurrentIndex=this.findNextStrIndexXML(charTagBeginQualifier+strTagName,this.intCurrentIndex,blnSkipCDATACheck);
					//Skip longer tag names that only begin with strTagName, e.g. "<items" when "<item" is wanted
					while(this.intCurrentIndex>=0 && this.intCurrentIndex+strTagName.length()+1<this.strText.length() && (Character.isLetterOrDigit(this.strText.charAt(this.intCurrentIndex+strTagName.length()+1)) || "-_.:".indexOf(this.strText.charAt(this.intCurrentIndex+strTagName.length()+1))>=0))
					{
						this.intCurrentIndex=this.findNextStrIndexXML(charTagBeginQualifier+strTagName,this.intCurrentIndex+1,blnSkipCDATACheck);
					}
				}else
				{
					strTagFound="";
                    
					// Find-any mode steps through every opening "<" outside CDATA and reads the
					// name that follows, until it equals strTagName.
					this.intCurrentIndex=this.findNextStrIndexXML(""+charTagBeginQualifier,this.intCurrentIndex,blnSkipCDATACheck);
					
					if(this.intCurrentIndex>=0 && this.intCurrentIndex+1<this.strText.length())
					{
						//Go until we hit a non-character
						boolean blnTagEnd=false;
						int intSize=0;
						
						// The name ends at a space, quote, "/", "=" or ">"; a tab or newline is
						// not a terminator here.
						for(int y=1;blnTagEnd==false && this.intCurrentIndex+y<this.strText.length();y++)
						{
							switch(this.strText.charAt(this.intCurrentIndex+y))
							{
								case 32:
									blnTagEnd=true;
									break;
								case '"':
									blnTagEnd=true;
									break;
								case '/':
									blnTagEnd=true;
									break;
								case '=':
									blnTagEnd=true;
									break;
								case '>':
									blnTagEnd=true;
									break;
								
								default:
									intSize++;
									break;
							}//switch(this.strText.charAt(this.intCurrentIndex+y))
						}//for(y=1
                        
						// A "<" followed at once by a terminator, as in "</x>" or "< ", is treated
						// as a parse error and ends the search.
						if(intSize>0)
						{
							String strTagTemp=this.strText.substring(this.intCurrentIndex+1,this.intCurrentIndex+intSize+1).trim();
					            
							if(strTagTemp!=null && strTagTemp.length()>0)
							{
								//Skip closing tags, declarations and other bad-type returns
								if(strTagTemp.charAt(0)!='/' && strTagTemp.charAt(0)!='!' && strTagTemp.charAt(0)!='?' && strTagTemp.charAt(0)!='=')
								{
									strTagFound=strTagTemp;
									
									if(strTagFound.equals(strTagName))
									{
										blnFoundTagFlag=true;
									}//if(strTagFound.equals(strTagName))
								}//if(strTagTemp.charAt(0)!='/' ...
							}else
							{
								blnParserErrorFlag=true;
							}//if(strTagTemp!=null && strTagTemp.length()>0)
							
						}else
						{
							blnParserErrorFlag=true;
						}//if(intSize>0)
					}else
					{
						blnParserErrorFlag=true;
					}//if(this.intCurrentIndex>=0 && this.intCurrentIndex+1<this.strText.length())
				}//if(blnFindAny==false)
				
				if(blnParserErrorFlag==false && strTagFound!=null && strTagFound.length()>0 && this.intCurrentIndex>=0 && this.intCurrentIndex>=newIntCurrentIndex && this.intCurrentIndex<this.strText.length())
				{
					//Find the end of the opening tag, ignoring quoted text and CDATA blocks
					int intBeginIndex=this.intCurrentIndex;
					int intTagEndIndex=-1;
					boolean blnTagFoundFlag=false;
					boolean blnInQuote=false;
					boolean blnInCDATA=false;
					
					// The end of the opening tag is the first ">" that is outside both quotes and
					// CDATA, so a ">" inside an attribute value does not end the tag.
					for(int y=0;blnTagFoundFlag==false && this.intCurrentIndex+y<this.strText.length();y++)
					{
						switch(this.strText.charAt(this.intCurrentIndex+y))
						{
							case charTagQuoteQualifier:
								if(blnInCDATA==false)	//If we are not within a CDATA block then set the 'blnInQuote' value
								{
									if(blnInQuote==true)
										blnInQuote=false;
									else
										blnInQuote=true;
								}//if(blnInCDATA==false)
								break;
							case charTagBeginQualifier:
								//Check to see if we are at the CDATA begin qualifier tag
								if(blnInCDATA==false && this.strText.length()>=this.intCurrentIndex+y+strCDATABeginQualifier.length() && this.strText.substring(this.intCurrentIndex+y,this.intCurrentIndex+y+strCDATABeginQualifier.length()).toLowerCase().equals(strCDATABeginQualifier.toLowerCase()))
								{
									blnInCDATA=true;
								}
								break;
							case charTagEndQualifier:
								if(blnInCDATA==true)
								{
									//Look for CDATA end tag
									if(this.strText.length()>=strCDATAEndQualifier.length() && this.strText.substring(this.intCurrentIndex+y+1-strCDATAEndQualifier.length(),this.intCurrentIndex+y+1).toLowerCase().equals(strCDATAEndQualifier.toLowerCase()))
									{
										blnInCDATA=false;
									}
								}else if(blnInQuote==false)
								{
									blnTagFoundFlag=true;
									intTagEndIndex=this.intCurrentIndex+y;
								}//if(blnInCDATA==true)
								break;
							default:
								break;
						}//this.strText.charAt(this.intCurrentIndex+y))
					}//for(y=0;blnTagFoundFlag==false && this.intCurrentIndex+y<this.strText.length();y++)
					
					if(intTagEndIndex>=0 && intTagEndIndex>this.intCurrentIndex && intTagEndIndex<this.strText.length())
					{
						//Check for an opening tag with a closing qualifier i.e. <xml/>
						boolean blnSelfClosing=false;
						
						// A tag such as <row/> has no value; its value is returned as an empty
						// string and no closing tag is searched for.
						if(intTagEndIndex>0 && this.strText.substring(intTagEndIndex-1,intTagEndIndex+1).equals(strOpeningTagEndCloseQualifier))
						{
							blnSelfClosing=true;
						}
						
						if(blnFoundTagFlag==true && intLevel>0)
						{
							//Get the attribute name value pairs for this tag and add them to htTagAttributes
							this.htTagAttributes=new Hashtable();
							int intAttributeIndex=this.intCurrentIndex;
							int intQuoteBeginIndex=0;
							
							// Attributes are read one quoted value at a time; the name is the last
							// whitespace-separated word between the previous value and the "="
							// before the quote. For example, in <row a="1" b="2"> the second pass
							// sees ` b` and stores b -> 2.
							while(intQuoteBeginIndex>=0 && intQuoteBeginIndex<intTagEndIndex && intAttributeIndex<intTagEndIndex)
							{
								intQuoteBeginIndex=findNextStrIndexXML(""+charTagQuoteQualifier,intAttributeIndex,false);
								
								if(intQuoteBeginIndex>=0 && intQuoteBeginIndex<intTagEndIndex)
								{
									int intQuoteEndIndex=findNextStrIndexXML(""+charTagQuoteQualifier,intQuoteBeginIndex+1,false);
									
									if(intQuoteEndIndex>=0 && intQuoteEndIndex>intQuoteBeginIndex && intQuoteEndIndex<intTagEndIndex)
									{
										String strAttributeValue=this.strText.substring(intQuoteBeginIndex+1,intQuoteEndIndex);
										
										if(strAttributeValue!=null)
										{
											// lastIndexOf returns -1 when there is no "=", which
											// puts intEqualIndex at intBeginIndex-1 and fails the
											// check below, so a stray quoted string with no name
											// is skipped.
											int intEqualIndex=intBeginIndex+this.strText.substring(intBeginIndex,intQuoteBeginIndex).lastIndexOf(charEqualQualifier);
											
											if(intEqualIndex>=0 && intEqualIndex>=intAttributeIndex && intEqualIndex>intBeginIndex && intEqualIndex<intQuoteBeginIndex)
											{
												String strTemp=this.strText.substring(intAttributeIndex,intEqualIndex).trim();
												
												String[] strArr=strTemp.split("\\s+"); //Keep only the last word before the '='
												if(strArr!=null && strArr.length>0)
												{
													strTemp=strArr[strArr.length-1];
												}//if(strArr!=null && strArr.length>0)
                                            
												if(strTemp!=null)
												{
													this.htTagAttributes.put(strTemp,strAttributeValue);
												}//if(strTemp!=null)
											}
										}//if(strAttributeValue!=null)
										
										// The next attribute is searched from just after this
										// value's closing quote.
										intAttributeIndex=intQuoteEndIndex+1;
									}else
									{
										intAttributeIndex=intTagEndIndex;
									}
								}else
								{
									intAttributeIndex=intTagEndIndex;
								}
							}//while(intQuoteBeginIndex>=0 ...
						}//if(blnFoundTagFlag==true && intLevel>0)
						
						this.intCurrentIndex=intTagEndIndex;
						
						if(intLevel!=2 && blnSelfClosing==false)
						{
							// The closing tag must match exactly "</name>"; a closing tag written
							// with a space before ">" is not found, and the value stays null.
							int x=findNextStrIndexXML(strCloseTagBeginQualifier+strTagFound+charTagEndQualifier,this.intCurrentIndex,false);
							
							if(x>=0 && x>this.intCurrentIndex && x<this.strText.length())
							{
								if(blnFoundTagFlag==true)
								{
									// The value is the raw text between the tags, nested tags
									// included; with nested tags of the same name the first
									// "</name>" ends the value.
									strValue=this.strText.substring(this.intCurrentIndex+1,x);
								}
								
								this.intCurrentIndex=x;
							}
						}else if(blnFoundTagFlag==true)
						{
							// Level 2 wants only the attributes, so the value is set to empty
							// rather than null to signal that the tag was found.
							strValue="";
						}//if(intLevel!=2 && blnSelfClosing==false)
					}//if(intTagEndIndex>=0 && intTagEndIndex>this.intCurrentIndex && intTagEndIndex<this.strText.length())
				}//if(blnParserErrorFlag==false && strTagFound!=null ...
				
				// After a value is read this moves past the closing tag's "<", so the next call
				// resumes after the element. A tag that is not found leaves the index at -1, so a
				// continuing read finds nothing more.
				if(this.intCurrentIndex>=0)
				{
					this.intCurrentIndex++;	//Move forward one so we don't pick up the same tag on the next round
				}
			}//while(blnFoundTagFlag==false && blnParserErrorFlag==false ...
		}//if(this.strText!=null && this.strText.length()>0)
          
		return(strValue);
        
	}//readNextValue
    	
	/**
	 * Continues from the current position, searching for the named tag only.
	 */
	public String readNextTagValue(String strTagName, int intLevel, boolean blnSkipCDATACheck)
	{
		return(readNextTagValue(strTagName, this.intCurrentIndex, intLevel,blnSkipCDATACheck, false));
	}//readNextTagValue
    
	public String readNextTagValue(String strTagName, int intLevel, boolean blnSkipCDATACheck, boolean blnFindAny)
	{
		return(readNextTagValue(strTagName, this.intCurrentIndex, intLevel,blnSkipCDATACheck,blnFindAny));
	}//readNextTagValue
	//END Read Next Value METHODS
    
	public int findNextStrIndexXML(String strStringIn, int intStartingIndex, boolean blnSkipCDATACheck)
	//Returns the index of the next occurrence of the string at or after the starting index, skipping CDATA blocks, or -1 if there is none
	{
		int intIndex=intStartingIndex;	//This will be the index of the string found
              	
		if(this.strText!=null && this.strText.length()>0 && intStartingIndex>=0 && intStartingIndex<this.strText.length())
		{
			boolean blnFoundFlag=true;
	               
			while(blnFoundFlag==true)
			{
				// The cached CDATA position is refreshed only when it has fallen behind the search
				// point or was searched from a later index, so repeated calls on the same text
				// avoid searching again.
				if(intIndex>=0 && intIndex>=intStartingIndex && intIndex<this.strText.length() && (blnSkipCDATACheck==true || intIndex<this.intCDATASearchIndex || (this.intCDATABeginQualifierIndex>=0 && this.intCDATABeginQualifierIndex<=intIndex)))
				{
					//Set/Refresh these values
					this.intCDATASearchIndex=intIndex;
					this.intCDATABeginQualifierIndex=this.strText.indexOf(strCDATABeginQualifier,intIndex);
					this.intCDATAEndQualifierIndex=-1;
                                  
					//If the start qualifier is out of array bounds then don't go searching for the End qualifier, it just isn't there
					if(this.intCDATABeginQualifierIndex>=0 && this.intCDATABeginQualifierIndex>=intIndex && this.intCDATABeginQualifierIndex<this.strText.length())
					{
						this.intCDATAEndQualifierIndex=this.strText.indexOf(strCDATAEndQualifier,this.intCDATABeginQualifierIndex);
					}//if(this.intCDATABeginQualifierIndex>=0 && this.intCDATABeginQualifierIndex>=intIndex && this.intCDATABeginQualifierIndex<this.strText.length())
				}//if(intIndex>=0 && intIndex>=intStartingIndex ...
                  
				blnFoundFlag=false;
                  
				//Check for next normal qualifier index
				intIndex=this.strText.indexOf(strStringIn,intIndex);		//intIndex will be the index of the next qualifier
                  
				// If a CDATA block starts before the match and its end was found, the match may be
				// inside the block, so the search restarts just after "]]>". A match after a
				// complete block is found again on the next pass.
				if(intIndex>=0 && intIndex>=intStartingIndex && intIndex<this.strText.length() && this.intCDATABeginQualifierIndex>=0 && this.intCDATABeginQualifierIndex<intIndex && this.intCDATAEndQualifierIndex>this.intCDATABeginQualifierIndex && this.intCDATAEndQualifierIndex<this.strText.length())
				{
					//A CDATA block begins before the match, so search again after its end
					blnFoundFlag=true;
                               
					intIndex=this.intCDATAEndQualifierIndex+strCDATAEndQualifier.length();
				}//if(intIndex>=0 && intIndex>=intStartingIndex && intIndex<this.strText.length() && this.intCDATABeginQualifierIndex>=0 && this.intCDATABeginQualifierIndex<intIndex && this.intCDATAEndQualifierIndex>this.intCDATABeginQualifierIndex && this.intCDATAEndQualifierIndex<this.strText.length())
			}//while(blnFoundFlag==true)

			// Matches before the start index or past the end are reported as -1.
			if(intIndex<0 || intIndex<intStartingIndex || intIndex>=this.strText.length())
			{
				intIndex=-1;
			}//if(intIndex<0 || intIndex<intStartingIndex ||
               		
		}else
		{
			intIndex=-1;
		}//if(this.strText!=null && this.strText.length()>0 && intStartingIndex>=0 && intStartingIndex<this.strText.length())
              
		return(intIndex);	//Return the index of the string we found
       	
	}//findNextStrIndexXML

}//JWHGTTagParser
