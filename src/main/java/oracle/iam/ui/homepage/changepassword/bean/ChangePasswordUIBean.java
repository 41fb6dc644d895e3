/*
 * Backs a change-password page. It holds bindings to an account selector, three password fields,
 * save/apply and cancel button pairs and a link, and it switches their visibility and enabled
 * state as the user edits. Choosing account "0" while the page-flow flag isOAAMIntegrated is true
 * hides the password form and shows the link instead, whose target comes from getOAAMURL. The
 * submit listener validates the fields, stores the outcome in the static returnStr and the
 * page-flow flag returnBool, then calls the changePassword operation binding. Cancel clears the
 * bound attributes and disables the buttons again.
 */
package oracle.iam.ui.homepage.changepassword.bean;

import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.validator.ValidatorException;

import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.nav.RichGoImageLink;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.PopupFetchEvent;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;

	/**
	 * Component fields are filled through the setters when the page binds them. The listeners call
	 * methods on them without null checks, so each must be bound before the listener that uses it
	 * runs.
	 */
	public class ChangePasswordUIBean extends BaseMB {
		
			/**
			 * Shown in place of the password form while goOAAM is true.
			 */
			private RichGoImageLink goImageLink;
			private RichCommandButton cancelButton1;
			private RichCommandButton cancelButton2;

				
				private RichSelectOneChoice richAccountPassword;
				private RichInputText richOldPassword;
				private RichInputText richNewPassword;
				private RichInputText richCnfNewPassword;
				private RichOutputText successMsg;
				private RichPanelLabelAndMessage newPswdPanelLabel;
				private RichCommandButton saveButton1;
				private RichCommandButton applyButton1;


				/**
				 * Resource bundle that supplies every message text this bean looks up.
				 */
				protected String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";
				public static final String CHANGE_PASSWPRD_SUCCESS_MSG = "SUCCESS_MESSAGE_PSWD_CHANGE";
					/**
					 * Static, so one value is shared by every instance of this class in the JVM.
					 * The submit listener writes it, and submitActionValidator() returns it as the
					 * navigation outcome.
					 */
					private static String returnStr = null;
					/**
					 * True while the OAAM link replaces the password form. Only
					 * triggerVisibleStatus sets it, always to the inverse of its argument.
					 */
					private boolean goOAAM = false;

				private RichOutputText accountTypeLabel;

				public ChangePasswordUIBean() {
					super();
				}

				/**
				 * Runs when the account selection changes. Example: with isOAAMIntegrated true and
				 * new value "0", triggerVisibleStatus(false) hides the fields and shows the link.
				 * With new value "5", the fields return, the rendered buttons are enabled and the
				 * old-password field is hidden, because only "0" asks for the current password.
				 */
				public void AccountPasswordValueChange(ValueChangeEvent valueChangeEvent) {
					
					// The cast unboxes the page-flow parameter, so it must hold a Boolean before
					// this listener runs.
					boolean isOAAM = (Boolean) TaskFlowUtils.getPageFlowScopeParameter("isOAAMIntegrated");
					
					if(valueChangeEvent.getNewValue().toString().equals("0") && isOAAM)
					{
							triggerVisibleStatus(false);					
						
					}else
					{
						
						triggerVisibleStatus(true);
						
							// Only buttons the page renders are changed. Each one is also added as
							// a partial target so the browser repaints it without a full page
							// refresh.
							if (getSaveButton1().isRendered()) {
								getSaveButton1().setDisabled(false);
								getCancelButton1().setDisabled(false);
					            AdfFacesContext.getCurrentInstance().addPartialTarget(getSaveButton1());
					            AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton1());
					        }

					        if (getApplyButton1().isRendered()) {
								getApplyButton1().setDisabled(false);
								getCancelButton2().setDisabled(false);
					            AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton1());
					            AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton2());
					        }

							// Overrides the visibility that triggerVisibleStatus(true) just set,
							// so for any account other than "0" the old-password field ends up
							// hidden.
							if (valueChangeEvent.getNewValue().toString().equals("0")) {
								getRichOldPassword().setVisible(true);
							} else {
								getRichOldPassword().setVisible(false);
							}

					        AdfFacesContext.getCurrentInstance().addPartialTarget(getRichOldPassword());

					}
						
					 					
				}
			
					
				/**
				 * Builds a value expression against the current FacesContext and returns its value
				 * untyped, so it works only during an active JSF request.
				 */
				public static Object evaluateEL(String el)
				{
					FacesContext facesContext   = FacesContext.getCurrentInstance();
					ELContext    elContext      = facesContext.getELContext();
					ExpressionFactory expressionFactory  = facesContext.getApplication().getExpressionFactory();
					ValueExpression ve = expressionFactory.createValueExpression(elContext, el, Object.class);
					return 		ve.getValue(elContext);

				}

				
				/**
				 * Before the popup shows, asks for the password policy of the selected account.
				 * The account name comes from the appInstanceName binding attribute.
				 */
				public void popupPreFetch(PopupFetchEvent popupFetchEvent) {
					
					String userLogin = null;
					Object retVal = FacesUtils.executeOperationBindingFromActionListener("getUserLogin");
					// userLogin stays null when the getUserLogin operation did not succeed, and
					// that null is still passed on in params.
					if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retVal)) {
					   userLogin = (String) retVal;
					}
					String accountName = (String)FacesUtils.getBindingAttributeValue("appInstanceName");
					logger.info("ChangePasswordUIBean::App Instance name : " + accountName);
					Map params = new HashMap();
					params.put("userLogin", userLogin);
					params.put("accountType", accountName);
					
					FacesUtils.executeOperationBindingFromActionListener("getPasswordPolicyByAccountType", params);
					
				}
				
				/**
				 * Returns the link target from the getOAAMChangePasswordURL operation, or null
				 * when that operation fails.
				 */
				public String getOAAMURL()
				{
					String urlOAAM = null;
					Object retVal = FacesUtils.executeOperationBindingFromActionListener("getOAAMChangePasswordURL");
					if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retVal)) {
					   urlOAAM = (String) retVal;
					}
					logger.info("ChangePasswordUIBean::App Instance name : " + urlOAAM);
					return urlOAAM;
				}

				/**
				 * Switches between the password form (state true) and the OAAM link (state false).
				 * The form fields and both button pairs take state, while the link and goOAAM take
				 * its inverse, and all eight components are queued for partial refresh. The panel
				 * label and both new-password fields are read straight from their fields, so they
				 * must already be bound.
				 */
				private void triggerVisibleStatus(boolean state)
				{		
					setGoOAAM(!state);
					getSaveButton1().setVisible(state);
					getApplyButton1().setVisible(state);
					getRichOldPassword().setVisible(state);
					newPswdPanelLabel.setVisible(state);
					richNewPassword.setVisible(state);
					richCnfNewPassword.setVisible(state);
					getGoImageLink().setVisible(!state);
					getCancelButton1().setVisible(state);
					getCancelButton2().setVisible(state);

					AdfFacesContext.getCurrentInstance().addPartialTarget(getSaveButton1());
					AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton1());
					AdfFacesContext.getCurrentInstance().addPartialTarget(getRichOldPassword());
					AdfFacesContext.getCurrentInstance().addPartialTarget(getRichNewPassword());
					AdfFacesContext.getCurrentInstance().addPartialTarget(getRichCnfNewPassword());
					AdfFacesContext.getCurrentInstance().addPartialTarget(getGoImageLink());
					AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton1());
					AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton2());
				}

				/**
				 * Action method for the submit buttons. JSF runs the action listener before the
				 * action, so this returns what the listener left: "submit" after passing
				 * validation, or null, which keeps the current view.
				 */
				public String submitActionValidator() {
						return returnStr;
				}

				/*
				 *@param:Internal callback method that recieves event for change in any one of the components.
				 */

				public void inputTextChangeListener(ValueChangeEvent valueChangeEvent) {
					// Disables the buttons only when all four inputs are null or exactly empty. A
					// value in any one of them, even a single space, enables the rendered
					// save/apply and cancel pairs.
					if(   (getRichAccountPassword().getValue()==null 	|| 	"".equals((getRichAccountPassword().getValue().toString())))
						&&(getRichOldPassword().getValue()==null 		|| 	"".equals((getRichOldPassword().getValue().toString())))
						&&(getRichNewPassword().getValue()==null 		|| 	"".equals((getRichNewPassword().getValue().toString())))
						&&(getRichCnfNewPassword().getValue()==null 	|| 	"".equals((getRichCnfNewPassword().getValue().toString())))
						){
						
						if (getSaveButton1().isRendered()) {
							getSaveButton1().setDisabled(true);
							getCancelButton1().setDisabled(true);
				            AdfFacesContext.getCurrentInstance().addPartialTarget(getSaveButton1());
				            AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton1());
				        }

				        if (getApplyButton1().isRendered()) {
							getApplyButton1().setDisabled(true);
							getCancelButton2().setDisabled(true);
				            AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton1());
				            AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton2());
				        }
						
					}
					else
					{
				        if (getSaveButton1().isRendered()) {
									getSaveButton1().setDisabled(false);
									getCancelButton1().setDisabled(false);
				                    AdfFacesContext.getCurrentInstance().addPartialTarget(getSaveButton1());
				                    AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton1());
				                }

				                if (getApplyButton1().isRendered()) {
									getApplyButton1().setDisabled(false);
									getCancelButton2().setDisabled(false);
				                    AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton1());
				                    AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton2());
				                }
					}
				}

			
				public void setSuccessMsg(RichOutputText successMsg) {
						this.successMsg = successMsg;
				}

				public RichOutputText getSuccessMsg() {
						return successMsg;
				}

				public void setNewPswdPanelLabel(RichPanelLabelAndMessage newPswdPanelLabel) {
						this.newPswdPanelLabel = newPswdPanelLabel;
				}

				public RichPanelLabelAndMessage getNewPswdPanelLabel() {
						return newPswdPanelLabel;
				}

				public void setRichOldPassword(RichInputText richOldPassword) {
						this.richOldPassword = richOldPassword;
				}

				public RichInputText getRichOldPassword() {
						return richOldPassword;
				}

				public void setRichNewPassword(RichInputText richNewPassword) {
						this.richNewPassword = richNewPassword;
				}

				public RichInputText getRichNewPassword() {
						return richNewPassword;
				}

				public void setRichCnfNewPassword(RichInputText richCnfNewPassword) {
						this.richCnfNewPassword = richCnfNewPassword;
				}

				public RichInputText getRichCnfNewPassword() {
						return richCnfNewPassword;
				}

				public void setRichAccountPassword(RichSelectOneChoice richAccountPassword) {
						this.richAccountPassword = richAccountPassword;
				}

				public RichSelectOneChoice getRichAccountPassword() {
						return richAccountPassword;
				}


				public void setSaveButton1(RichCommandButton saveButton1) {
						this.saveButton1 = saveButton1;
				}

				public RichCommandButton getSaveButton1() {
						return saveButton1;
				}

				public void setApplyButton1(RichCommandButton applyButton1) {
						this.applyButton1 = applyButton1;
				}

				public RichCommandButton getApplyButton1() {
						return applyButton1;
				}


			/*@Param ActionEvent Internal callback method that recieves event for submit invoked 
			 
			 */

				public void submitActionValidator(ActionEvent actionEvent) {

						// Starts from the passing outcome; each failed check below sets returnStr
						// back to null.
						FacesContext facesContext = FacesContext.getCurrentInstance();
						returnStr = "submit";
						
						//fetch the error messages
						String mesg = FacesUtils.getBundleValue(UI_BUNDLE, "NO_VALUE_ENTERED_ERROR");
						String mesg_type_not_selected = FacesUtils.getBundleValue(UI_BUNDLE, "NO_VALUE_SELECTED_ERROR");
						String password_mismatch_mesg = FacesUtils.getBundleValue(UI_BUNDLE, "PASSWORD_MISMATCH_ERROR");
						FacesUtils.getBundleValue(UI_BUNDLE, "NEW_PASSWORD_MATCHES_OLD_PASSWORD_ERROR");
						
						boolean validationFailed = false;
						// Cleared first so returnBool stays false when the validation below
						// throws.
						AdfFacesContext.getCurrentInstance().getPageFlowScope().put("returnBool", false);

						// Checks do not stop at the first failure, so every empty or wrong field
						// gets its own message before the single exception is thrown.
						if (richAccountPassword.getValue() == null 	|| "".equals(richAccountPassword.getValue().toString())) {
								validationFailed = true;
								richAccountPassword.setValid(false);
								returnStr = null;
								facesContext.addMessage(richAccountPassword.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, mesg_type_not_selected));
						}

						// The current password is required only when the account value, trimmed,
						// is "0" or equals the literal name shown. For any other account a missing
						// old password passes. Only null counts as missing in this check.
						if (richAccountPassword.getValue() != null && (("0".equals(richAccountPassword.getValue().toString().trim()))   ||  ("Oracle Identity Manager".equals(richAccountPassword.getValue().toString())))  && richOldPassword.getValue() == null) {
								validationFailed = true;
								richOldPassword.setValid(false);
								returnStr = null;
								facesContext.addMessage(richOldPassword.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, mesg));
						}

						 // The empty-string test comes first, so a null value reaches the null
						 // test without being dereferenced.
						 if ("".equals(richNewPassword.getValue()) || richNewPassword.getValue() == null) {
                                                        validationFailed = true;
														richNewPassword.setValid(false);
                                                        returnStr = null;
														facesContext.addMessage(richNewPassword.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, mesg));
                                                	}
						 if ("".equals(richCnfNewPassword.getValue()) || richCnfNewPassword.getValue() == null) {
                                                        validationFailed = true;
														richCnfNewPassword.setValid(false);
                                                        returnStr = null;
														facesContext.addMessage(richCnfNewPassword.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, mesg));
                                                	}
						 // Compares string forms and runs only when both values are non-null.
						 // Example: "abc" against "abd" puts the mismatch message on the
						 // new-password field, sets returnStr to null and leads to the exception
						 // below.
						 if(getRichNewPassword().getValue() != null && getRichCnfNewPassword().getValue() != null
								 && !getRichNewPassword().getValue().toString().equals(getRichCnfNewPassword().getValue().toString())) {
														validationFailed = true;
                                                        richNewPassword.setValid(false);
														returnStr = null;
														facesContext.addMessage(richNewPassword.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, password_mismatch_mesg));
                                                	}

						 if (validationFailed) {
						
								// Carries the generic empty-value message; the per-field messages
								// were already queued on the FacesContext and stay there.
								throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, null, mesg));
						}

						// Reached only when every check passed, because any failure throws first.
						if ("submit".equals(returnStr)) {
								AdfFacesContext.getCurrentInstance().getPageFlowScope().put("returnBool", true);
								Map<String, Object> paramMap = new HashMap<String, Object>();
								// The values sent are read from page-flow scope, not from the
								// component values checked above.
								paramMap.put("accountId",TaskFlowUtils.getPageFlowScopeParameter("accountId"));
								paramMap.put("oldPassword",TaskFlowUtils.getPageFlowScopeParameter("oldPassword"));		
								paramMap.put("newPassword",TaskFlowUtils.getPageFlowScopeParameter("newPassword"));
								paramMap.put("confirmNewPassword",TaskFlowUtils.getPageFlowScopeParameter("confirmNewPassword"));
								Object retObj = FacesUtils.executeOperationBindingFromActionListener("changePassword", paramMap);
		                        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
		                            // The success feedback is raised only when the operation
		                            // succeeded and returned true. A false result raises nothing
		                            // and leaves returnBool true.
		                            boolean success = ((Boolean) retObj).booleanValue();
		                            if (success)
		                            	raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, CHANGE_PASSWPRD_SUCCESS_MSG));
		                        }   										
						}
						
						
				}



			public void setGoOAAM(boolean goOAAM) {
					this.goOAAM = goOAAM;
			}

			public boolean isGoOAAM() {
				return goOAAM;
			}

			public void setGoImageLink(RichGoImageLink goImageLink) {
					this.goImageLink = goImageLink;
			}

			public RichGoImageLink getGoImageLink() {
					return goImageLink;
			}

			public void setAccountTypeLabel(RichOutputText accountTypeLabel) {
					this.accountTypeLabel = accountTypeLabel;
			}

			public RichOutputText getAccountTypeLabel() {
					return accountTypeLabel;
			}

		/**
		 * Only the yes outcome of the confirmation dialog cancels. null is passed because
		 * performCancel never reads its event.
		 */
		public void handleDialogAction(DialogEvent dialogEvent) {
				if(dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)){
						performCancel(null);
				}
		}

		public void setCancelButton1(RichCommandButton cancelButton1) {
				this.cancelButton1 = cancelButton1;
		}

		public RichCommandButton getCancelButton1() {
				return cancelButton1;
		}

		public void setCancelButton2(RichCommandButton cancelButton2) {
				this.cancelButton2 = cancelButton2;
		}

		public RichCommandButton getCancelButton2() {
				return cancelButton2;
		}

		/**
		 * Clears the three password attributes and sets accountId back to "0", the account for
		 * which the old-password field is shown. It then refreshes the four inputs and disables
		 * the rendered button pairs, the same state inputTextChangeListener sets when everything
		 * is empty.
		 */
		public void performCancel(ActionEvent actionEvent) {
				FacesUtils.setBindingAttributeValue("newPassword","");
				FacesUtils.setBindingAttributeValue("confirmNewPassword","");
				FacesUtils.setBindingAttributeValue("oldPassword","");            	
				FacesUtils.setBindingAttributeValue("accountId","0");            	
				
				AdfFacesContext.getCurrentInstance().addPartialTarget(getRichCnfNewPassword());
				AdfFacesContext.getCurrentInstance().addPartialTarget(getRichNewPassword());
				AdfFacesContext.getCurrentInstance().addPartialTarget(getRichOldPassword());
				AdfFacesContext.getCurrentInstance().addPartialTarget(getRichAccountPassword());
				
				// Each pair is changed only when its main button is rendered, matching the checks
				// in the other listeners.
				if (getSaveButton1().isRendered()) {
					getSaveButton1().setDisabled(true);
					getCancelButton1().setDisabled(true);
		            AdfFacesContext.getCurrentInstance().addPartialTarget(getSaveButton1());
		            AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton1());
		        }

		        if (getApplyButton1().isRendered()) {
					getApplyButton1().setDisabled(true);
					getCancelButton2().setDisabled(true);
		            AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton1());
		            AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton2());
		        }

		}
}
