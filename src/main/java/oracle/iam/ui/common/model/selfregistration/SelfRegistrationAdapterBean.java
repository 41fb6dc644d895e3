/*
 * Backs the self-registration form by storing the values set through setAttribute in a map keyed
 * by the attribute reference names of the "Self-Register User" request data set. That data set is
 * fetched once through the unauthenticated request service and then cached. The type checks,
 * setAttribute and the map getters all call getRequestDataSet, so the first of them triggers that
 * remote fetch. Ten question and answer pairs are held as separate model attributes, and
 * getQuestAndAnsMapForSubmission turns the first three into the map sent with the registration.
 * SelfRegistrationDataProvider.create reads both maps, submits them and writes the returned id
 * back through setRequestId.
 */
package oracle.iam.ui.common.model.selfregistration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.request.api.UnauthenticatedRequestService;
import oracle.iam.request.dataset.vo.Attribute;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.MapModelAdapterBean;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.OIMEOVOUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;

/**
 * AdapterBean class
 */
public class SelfRegistrationAdapterBean extends MapModelAdapterBean {
	private static final long serialVersionUID = 1L;
	private static ADFLogger logger = LoggerUtils.createLogger();

	//Request Data Set Name
	final String DATASET_TEMPLATE_SELF_REGISTER_USER = "Self-Register User";
	private Map<String, AttributeDefinition> attributeDefinitions = null;

	/**
	 * Pairs 4 to 10 only have getters and setters; just pairs 1 to 3 feed
	 * getQuestAndAnsMapForSubmission.
	 */
	@ModelAttr
	private String question1;

	@ModelAttr
	private String question2;

	@ModelAttr
	private String question3;

	@ModelAttr
	private String question4;

	@ModelAttr
	private String question5;

	@ModelAttr
	private String question6;

	@ModelAttr
	private String question7;

	@ModelAttr
	private String question8;

	@ModelAttr
	private String question9;

	@ModelAttr
	private String question10;

	@ModelAttr
	private String answer1;

	@ModelAttr
	private String answer2;

	@ModelAttr
	private String answer3;

	@ModelAttr
	private String answer4;

	@ModelAttr
	private String answer5;

	@ModelAttr
	private String answer6;

	@ModelAttr
	private String answer7;

	@ModelAttr
	private String answer8;

	@ModelAttr
	private String answer9;

	@ModelAttr
	private String answer10;

	/**
	 * Filled by SelfRegistrationDataProvider.create with the id the registration submit returns,
	 * and printed by toString.
	 */
	private String requestId;
	//Below attribute would be initialized and used depending on use case
	private RequestDataSet requestDataSet;
	/**
	 * Values keyed by data set reference name; stays null until the first getRequestDataMap call,
	 * unless setRequestDataMap supplies a map first.
	 */
	private Map<String, Object> requestDataMap;

	public SelfRegistrationAdapterBean(Row row,
			boolean deferChildren) {
		super(row, deferChildren);
	}

	public SelfRegistrationAdapterBean(Row row) {
		super(row);
	}

	public SelfRegistrationAdapterBean() {
	}


	/**
	 * Returns the same map object the bean holds, so changes made through the result change what
	 * create submits.
	 */
	public Map<String, Object> getAttributeMap() {
		Map<String, Object> attributeMap = getRequestDataMap();
		return attributeMap;
	}


	/**
	 * A key that matches a data set attribute reference has its value passed through
	 * getCastedValue with that reference's declared type, while an unknown key is stored
	 * unchanged. Either way the value goes into the request data map, never into the question and
	 * answer fields, which are only reached through their setters.
	 */
	@Override
	public void setAttribute(String key, Object value) {
		//get the declared type of the attribute
		AttributeReference attrRef = getAttributeReference(key);
		Object castedValue = attrRef != null ? getCastedValue(value, attrRef.getType()) : value;
		getRequestDataMap().put(key, castedValue);
	}

	//---- helper methods-------
	public Map<String, Object> getRequestDataMap() {
		// Lazy build: the first call fills the map from the data set, and later calls return that
		// same map.
		if (requestDataMap == null) {
			initializeRequestDataMap();
		}
		return requestDataMap;
	}

	//iterate through attributes from RequestDataSet and initialize map
	private void initializeRequestDataMap() {
		logger.info("Initializing requestDataMap..");
		// Each reference name starts out mapped to null, so the key set lists every form field
		// before any value is set; a duplicate name yields a single key.
		requestDataMap = new HashMap<String, Object>();
		//add attribute references
		List<AttributeReference> attributeReferences = getRequestDataSet().getAttributeReference();
		for (AttributeReference attributeReference : attributeReferences) {
			logger.info("Adding RequestDataSet AttributeReference: name="+attributeReference.getName()+" ,  attrRef="+attributeReference.getAttrRef());
			requestDataMap.put(attributeReference.getName(), null);
		}
		//plain attributes are only logged, not added
		List<Attribute> attributes = getRequestDataSet().getAttribute();
		for (Attribute attribute : attributes) {
			logger.info("Not adding RequestDataSet Attribute: name="+attribute.getName());
		}
		logger.info("requestDataMap initialized.");
	}
	
	/**
	 * Builds a new map on every call, mapping each data set name to its reference; with duplicate
	 * names, the last one read wins.
	 */
	public Map<String, String> getRequestDataSetAttrRefMap() {
		Map<String, String> requestDataSetAttrRefMap = new HashMap<String, String>();
		List<AttributeReference> attributeReferences = getRequestDataSet().getAttributeReference();
		for (AttributeReference attributeReference : attributeReferences) {
			requestDataSetAttrRefMap.put(attributeReference.getName(), attributeReference.getAttrRef());
		}
		return requestDataSetAttrRefMap;
	}

	protected boolean isBooleanAttribute(String attrName) {
		AttributeReference attrRef = getAttributeReference(attrName);
		if (attrRef != null) {
			String type = attrRef.getType();
			// The comparison ignores case, so "boolean" and "BOOLEAN" also count, and a name not
			// in the data set gives false.
			return "Boolean".equalsIgnoreCase(type);
		}
		return false;
	}

	protected boolean isMVAAttribute(String attrName) {
		AttributeReference attrRef = getAttributeReference(attrName);
		if (attrRef != null) {
			// Both conditions must hold, so a multi-valued reference still reports false while
			// isXEEnabled is false.
			return attrRef.isMultiValued() && isXEEnabled();
		}
		return false;
	}

	/**
	 * Linear scan with case-sensitive equals that returns the first match, or null when no
	 * reference has that name.
	 */
	private AttributeReference getAttributeReference(String attrName) {
		List<AttributeReference> attributeReferences = getRequestDataSet().getAttributeReference();
		for (AttributeReference attributeReference : attributeReferences) {
			if (attributeReference.getName().equals(attrName))
				return attributeReference;
		}
		return null;
	}

	/**
	 * Rebuilds the whole reference map for each lookup and gives null for a name not in the data
	 * set.
	 */
	public String getOIMAttributeRef(String attrName) {
		return getRequestDataSetAttrRefMap().get(attrName);
	}

	public void setQuestion1(String question1) {
		this.question1 = question1;
	}

	public String getQuestion1() {
		return question1;
	}

	public void setQuestion2(String question2) {
		this.question2 = question2;
	}

	public String getQuestion2() {
		return question2;
	}

	public void setQuestion3(String question3) {
		this.question3 = question3;
	}

	public String getQuestion3() {
		return question3;
	}

	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}

	public String getAnswer1() {
		return answer1;
	}

	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}

	public String getAnswer2() {
		return answer2;
	}

	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}

	public String getAnswer3() {
		return answer3;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}

	/**
	 * Only pairs 1 to 3 are read. A later pair with the same question text overwrites an earlier
	 * one. For example, question1 "Pet" with answer1 "Rex", question2 "" and question3 "City" with
	 * answer3 "  " gives {Pet=Rex}.
	 */
	public Map<String, Object> getQuestAndAnsMapForSubmission(){
		Map<String, Object> quesAndAnsMap = new HashMap<String,Object>();
		quesAndAnsMap.put(getQuestion1(), getAnswer1());
		quesAndAnsMap.put(getQuestion2(), getAnswer2());
		quesAndAnsMap.put(getQuestion3(), getAnswer3());
		
		// HashMap accepts a null key, so an unset question would otherwise be sent as an entry.
		if(quesAndAnsMap.containsKey(null)){
			quesAndAnsMap.remove(null);
		}
		if(quesAndAnsMap.containsKey("")){
			quesAndAnsMap.remove("");
		}
		// The unanswered keys are gathered first and removed afterwards, because removing them
		// inside the keySet loop would throw ConcurrentModificationException.
		List<String> unansweredQuestions = new ArrayList<String>();
		for(String question : quesAndAnsMap.keySet()){
			Object answer = quesAndAnsMap.get(question);
			if(answer==null || answer.toString().trim().isEmpty()){
				unansweredQuestions.add(question);
			}
		}
		//remove unanswered question from map
		for(String unansweredQuestion: unansweredQuestions){
			quesAndAnsMap.remove(unansweredQuestion);
		}
		return quesAndAnsMap;
	}
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("{questionsAnswerMapSize=[");
		// Rebuilds the submission map just to print its size, so answers never appear in logs.
		builder.append(getQuestAndAnsMapForSubmission().size());
		builder.append("], requestId=[");
		builder.append(requestId);
		builder.append("]}");
		return builder.toString();
	}


	/**
	 * Fetched once with the template name and "User", then cached in the field. Any failure is
	 * wrapped in OIMRuntimeException and leaves the field null, so the next call tries again.
	 */
	protected RequestDataSet getRequestDataSet() {
		try {
			if (requestDataSet == null) {
				UnauthenticatedRequestService requestService = OIMClientFactory.getUnauthenticatedRequestService();
				requestDataSet = requestService.getRequestDataSet(DATASET_TEMPLATE_SELF_REGISTER_USER, "User");
			}
			return requestDataSet;
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}
	}


	public void setQuestion4(String question4) {
		this.question4 = question4;
	}

	public String getQuestion4() {
		return question4;
	}

	public void setQuestion5(String question5) {
		this.question5 = question5;
	}

	public String getQuestion5() {
		return question5;
	}

	public void setQuestion6(String question6) {
		this.question6 = question6;
	}

	public String getQuestion6() {
		return question6;
	}

	public void setQuestion7(String question7) {
		this.question7 = question7;
	}

	public String getQuestion7() {
		return question7;
	}

	public void setQuestion8(String question8) {
		this.question8 = question8;
	}

	public String getQuestion8() {
		return question8;
	}

	public void setQuestion9(String question9) {
		this.question9 = question9;
	}

	public String getQuestion9() {
		return question9;
	}

	public void setQuestion10(String question10) {
		this.question10 = question10;
	}

	public String getQuestion10() {
		return question10;
	}

	public void setAnswer4(String answer4) {
		this.answer4 = answer4;
	}

	public String getAnswer4() {
		return answer4;
	}

	public void setAnswer5(String answer5) {
		this.answer5 = answer5;
	}

	public String getAnswer5() {
		return answer5;
	}

	public void setAnswer6(String answer6) {
		this.answer6 = answer6;
	}

	public String getAnswer6() {
		return answer6;
	}

	public void setAnswer7(String answer7) {
		this.answer7 = answer7;
	}

	public String getAnswer7() {
		return answer7;
	}

	public void setAnswer8(String answer8) {
		this.answer8 = answer8;
	}

	public String getAnswer8() {
		return answer8;
	}

	public void setAnswer9(String answer9) {
		this.answer9 = answer9;
	}

	public String getAnswer9() {
		return answer9;
	}

	public void setAnswer10(String answer10) {
		this.answer10 = answer10;
	}

	public String getAnswer10() {
		return answer10;
	}

	/**
	 * Replaces the cached data set but does not rebuild a request data map that was already built
	 * from the previous one.
	 */
	public void setRequestDataSet(RequestDataSet requestDataSet) {
		this.requestDataSet = requestDataSet;
	}

	/**
	 * Returns the field as it is, without triggering the fetch, so it can be null.
	 */
	public RequestDataSet getRequestDataSet1() {
		return requestDataSet;
	}

	/**
	 * A supplied map is used as it is, with no lazy fill; passing null makes the next
	 * getRequestDataMap rebuild the map from the data set.
	 */
	public void setRequestDataMap(Map<String, Object> requestDataMap) {
		this.requestDataMap = requestDataMap;
	}
	
	/**
	 * Gives false when the row is absent or neither the name nor its suffixed form is on the row.
	 * For "Foo", if only "Foo__c" exists, its entity attribute definition decides: an ExtnCustom
	 * property of "y" or "Y" gives true.
	 */
	protected boolean isCustomAttribute(String attrName) {
        if (row == null)
            return false;
 
        AttributeDef vDef = null;
        int idx = row.getAttributeIndexOf(attrName);

        //custom attributes may carry the "__c" suffix on the row
        if (idx == -1) {
            // The reassigned name is also used for the entity definition lookup below, so the
            // suffixed attribute is the one checked.
            attrName = attrName + "__c";
            idx = row.getAttributeIndexOf(attrName);
        }
        if (idx != -1) {
            vDef = OIMEOVOUtils.getEntityAttributeDef(row, attrName);
            Object extnCustom = vDef.getProperty("ExtnCustom");
            if (extnCustom != null && "Y".equalsIgnoreCase(extnCustom.toString()))
                return true;
        }
        
        return false;
    }
}
