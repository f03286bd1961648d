/*
 * Builds the prompts that the job designer sends to an AI assistant, one static factory per
 * action. Most factories look up a localized title, fill a text-block template with String.format
 * and end it with the shared answer prompt. The filled text is then wrapped in a question type
 * chosen by where the result is shown: a Text or StyledText widget, the chatbot, or a form that
 * asks the user for inputs first. The log and arrange factories override getQuestion, so their
 * prompt is built when the question is read, not when it is created. The inline-expression factory
 * returns only a placeholder question.
 */
package org.talend.metadata.managment.ui.utils;

import java.util.LinkedHashMap;
import java.util.function.Supplier;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Text;
import org.talend.core.runtime.ai.ChatbotAssistantQuestion;
import org.talend.core.runtime.ai.DummyAssistantQuestion;
import org.talend.core.runtime.ai.MessageAssistantQuestionWithInputs;
import org.talend.core.runtime.ai.TextAssistantQuestion;
import org.talend.core.service.IAiAssistantService.IAssistantQuestion;
import org.talend.metadata.managment.ui.i18n.Messages;

public class JobDesignerAssistantUtils {

    /**
     * Looks the closing prompt up from the message bundle on every call, so a changed locale
     * bundle is picked up. Every template except the dummy one puts it in its last %s slot.
     */
    private static String getAnswerPrompt() {
        return Messages.getString("JobDesignerAssistantUtils.answerPrompt");//$NON-NLS-1$
    }

    /**
     * The four arguments fill the four %s slots in order: title, jobId, curDescription, answer
     * prompt. A null curDescription is printed by String.format as the text null inside the
     * brackets. The Text widget goes to the question object together with the prompt.
     */
    public static IAssistantQuestion createSimpleSummaryQuestion(Text text, String curDescription, String jobId) {
        String title = Messages.getString("JobDesignerAssistantUtils.generateSimpleDescription"); //$NON-NLS-1$
        return new TextAssistantQuestion("studio.jobDesigner",//$NON-NLS-1$
                title,
                String.format("""
                        %s:
                        <context>
                        Current focused job item id is %s .
                        Existing job summary: [%s].
                        Mode: SIMPLE (1-2 sentences, concise)
                        </context>

                        Generate job description for this job.

                        %s
                        """, title, jobId, curDescription, getAnswerPrompt()), //$NON-NLS-1$
                text);
    }

    /**
     * Identical to the simple variant except for the Mode line. Keep the two templates in step
     * when either one changes.
     */
    public static IAssistantQuestion createDetailedSummaryQuestion(Text text, String curDescription, String jobId) {
        String title = Messages.getString("JobDesignerAssistantUtils.generateDetailedDescription"); //$NON-NLS-1$
        return new TextAssistantQuestion("studio.jobDesigner",//$NON-NLS-1$
                title,
                String.format("""
                        %s:
                        <context>
                        Current focused job item id is %s .
                        Existing job summary: [%s].
                        Mode: DETAILED (comprehensive, full length)
                        </context>

                        Generate job description for this job.

                        %s
                        """, title, jobId, curDescription, getAnswerPrompt()), //$NON-NLS-1$
                text);
    }

    /**
     * Chatbot form of the detailed summary. It has no existing-description line and no widget, so
     * the template has three %s slots instead of four.
     */
    public static IAssistantQuestion createDetailedSummaryQuestionInChatbot(String jobId) {
        String title = Messages.getString("JobDesignerAssistantUtils.summarizeJob"); //$NON-NLS-1$
        return new ChatbotAssistantQuestion("studio.jobDesigner",//$NON-NLS-1$
                title,
                String.format("""
                        %s:
                        <context>
                        Current focused job item id is %s .
                        Mode: DETAILED (comprehensive, full length)
                        </context>

                        Generate job description for this job.

                        %s
                        """, title, jobId, getAnswerPrompt()));//$NON-NLS-1$
    }

    /**
     * The issues string is inserted as given between square brackets. Callers are responsible for
     * joining several issues into one string.
     */
    public static IAssistantQuestion createExplainNodeProblemsQuestion(String jobId, String nodeId, String issues) {
        String title = Messages.getString("JobDesignerAssistantUtils.explainNodeIssues"); //$NON-NLS-1$
        return new ChatbotAssistantQuestion("studio.jobDesigner",//$NON-NLS-1$
                title,
                String.format("""
                        %s:
                        <context>
                        Current focused job item id is %s .
                        Current focused node id is %s .
                        Issues in node: [%s].
                        <context>
                        Explain the node issues.

                        %s
                        """, title, jobId, nodeId, issues, getAnswerPrompt()));//$NON-NLS-1$
    }

    /**
     * Shares its context block with the explain variant and differs only in the instruction line.
     * Both produce a chatbot question, not a widget-bound one.
     */
    public static IAssistantQuestion createFixNodeProblemsQuestion(String jobId, String nodeId, String issues) {
        String title = Messages.getString("JobDesignerAssistantUtils.fixNodeIssues"); //$NON-NLS-1$
        return new ChatbotAssistantQuestion("studio.jobDesigner",//$NON-NLS-1$
                title,
                String.format("""
                        %s:
                        <context>
                        Current focused job item id is %s .
                        Current focused node id is %s .
                        Issues in node: [%s].
                        <context>
                        Fix the node issues you can fix directly.

                        %s
                        """, title, jobId, nodeId, issues, getAnswerPrompt()));//$NON-NLS-1$
    }

    /**
     * Uses the three-argument TextAssistantQuestion constructor, so no widget is attached. The
     * prompt asks for tool calls only and a one-word succeed or failed reply, which keeps the
     * answer easy to check.
     */
    public static IAssistantQuestion createIntelligentMapQuestion(String jobId, String nodeId) {
        String title = Messages.getString("JobDesignerAssistantUtils.aiMap"); //$NON-NLS-1$
        return new TextAssistantQuestion("studio.jobDesigner",//$NON-NLS-1$
                title,
                String.format("""
                        %s:
                        <context>
                        Current focused job item id is %s .
                        Current focused node id is %s .
                        </context>

                        Use the tMap agent to finish this task.
                        Read the node details. Analyze the meaning of each column in the inputs and outputs.
                        Then update the input-output mapping.

                        Perform the task only through tool calls.
                        Do not output any text, summaries, or confirmations.

                        When finished, respond only with **succeed** or **failed**.

                        %s
                        """, title, jobId, nodeId, getAnswerPrompt()));//$NON-NLS-1$
    }

    /**
     * Same tMap task as the plain mapping question, plus a requirement the user types in before
     * the question is sent.
     */
    public static IAssistantQuestion createIntelligentMapQuestionWithInputs(String jobId, String nodeId) {
        LinkedHashMap<String, String> inputsMap = new LinkedHashMap<>();
        // The key must match the ${customRequirement} marker in the template. String.format treats
        // only % sequences as specifiers, so that marker survives formatting unchanged. For
        // example, a key of requirement would leave the marker with no input behind it. The
        // LinkedHashMap keeps inputs in insertion order.
        inputsMap.put("customRequirement", Messages.getString("JobDesignerAssistantUtils.aiMap.custom.title"));//$NON-NLS-1$
        String title = Messages.getString("JobDesignerAssistantUtils.aiMap.custom"); //$NON-NLS-1$
        // null fills the slot where the DSQL variant passes its StyledText widget.
        return new MessageAssistantQuestionWithInputs("studio.jobDesigner",//$NON-NLS-1$
                title,
                String.format("""
                        %s:
                        <context>
                        Current focused job item id is %s .
                        Current focused node id is %s .
                        </context>

                        Use the tMap agent to finish this task.
                        Read the node details including it's parameter values. Analyze the meaning of each column in the inputs and outputs.
                        Then update the input-output mapping based on requirement:
                        ```
                        ${customRequirement}.
                        ```
                        You can only update things inside the input-output mapping.

                        Perform the task only through tool calls.
                        Do not output any text, summaries, or confirmations.

                        When finished, respond only with **succeed** or **failed**.

                        %s
                        """, title, jobId, nodeId, getAnswerPrompt()), inputsMap, null);

    }

    /**
     * Unlike the other factories, the title and input labels are literal strings rather than
     * bundle lookups, and the scope id is the separate dsqlGenerator one.
     */
    public static IAssistantQuestion createDsqlGenerationQuestion(StyledText text) {
        LinkedHashMap<String, String> inputsMap = new LinkedHashMap<>();
        // Insertion order makes sample the first input and question the second, which matches the
        // (1/2) and (2/2) numbering in the labels. Each key matches a ${...} marker in the
        // template.
        inputsMap.put("sample", "(1/2) Paste your sample data for DSQL query here:");
        inputsMap.put("question", "(2/2) What data do you want to generate?");
        String title = "Generate DSQL query";//$NON-NLS-1$
        // Only two %s slots exist here, title and answer prompt. The sample and question text stay
        // as ${sample} and ${question} after formatting.
        return new MessageAssistantQuestionWithInputs("studio.jobDesigner.dsqlGenerator",//$NON-NLS-1$
                title,
                String.format("""
                        %s:
                        Here is a new input json:
                        ```
                        ${sample}

                        ```

                        Question:
                        ${question}

                        %s
                        """, title, getAnswerPrompt()), inputsMap, text);

    }

    /**
     * The log is passed as a Supplier rather than a String so its contents can be read later.
     */
    public static IAssistantQuestion createJobLogQuestion(String jobId, Supplier<String> log) {
        String title = Messages.getString("JobDesignerAssistantUtils.analyseLog"); //$NON-NLS-1$
        // The title is passed as both title and question. The override below replaces the question
        // text, so the second argument is never the prompt that is read.
        return new ChatbotAssistantQuestion("studio.jobDesigner",//$NON-NLS-1$
                title,
                title) {
            @Override
            public String getQuestion() {
                // Calls log.get() each time getQuestion runs, so the prompt holds the log as it is
                // at that moment, not as it was when the question was created. The anonymous
                // subclass captures title, jobId and log from the factory's parameters.
                return String.format("""
                        %s:
                        <context>
                        Current focused job item id is %s .
                        The job execution log is:
                        ```
                        %s
                        ```
                        <context>
                        Analyse the log:
                        - If there is error or exception in the log, guide user fix it.
                        - If there is no error or exception in the log, summarize the log.

                        %s
                        """, title, jobId, log.get(),
                        getAnswerPrompt());
            }
        };
    }

    /**
     * Same structure as createJobLogQuestion. Only the title key and the lead-in line change,
     * marking the text as part of the log. What the supplier returns is decided by the caller.
     */
    public static IAssistantQuestion createJobSelectedLogQuestion(String jobId, Supplier<String> log) {
        String title = Messages.getString("JobDesignerAssistantUtils.analyseSelectedLog"); //$NON-NLS-1$
        return new ChatbotAssistantQuestion("studio.jobDesigner",//$NON-NLS-1$
                title,
                title) {
            @Override
            public String getQuestion() {
                // The supplier is read again on every call, so the selection as it stands when the
                // question is read is what gets sent.
                return String.format("""
                        %s:
                        <context>
                        Current focused job item id is %s .
                        Some logs from the job execution:
                        ```
                        %s
                        ```
                        <context>
                        Analyse the log:
                        - If there is error or exception in the log, guide user fix it.
                        - If there is no error or exception in the log, summarize the log.

                        %s
                        """, title, jobId, log.get(),
                        getAnswerPrompt());
            }
        };
    }

    /**
     * The Text parameter is not used. The result is a DummyAssistantQuestion labelled with a fixed
     * English string, with no template or answer prompt.
     */
    public static IAssistantQuestion createInteligentExpressionQuestion(Text text) {
        return new DummyAssistantQuestion("Inteligent expression");
    }

    /**
     * Overrides getQuestion although every value is known at creation time. The prompt is
     * therefore formatted again each time it is read, from the captured title and jobId.
     */
    public static IAssistantQuestion createAutoArrangeNodesQuestion(String jobId) {
        String title = Messages.getString("JobDesignerAssistantUtils.arrangeNodes"); //$NON-NLS-1$
        return new ChatbotAssistantQuestion("studio.jobDesigner",//$NON-NLS-1$
                title,
                title) {
            @Override
            public String getQuestion() {
                // Three %s slots: title, jobId, answer prompt. The numbered layout rules are fixed
                // text, so any spacing change (1 grid cell between subProcesses, 3 between nodes
                // in one subProcess) is made here in the template.
                return String.format("""
                        %s:
                        <context>
                        Current focused job item id is %s .
                        <context>
                        Read the current job and analyze the positions of nodes and subProcesses. Rearrange them according to the following requirements:
                        1. Strictly distinguish between the margin requirements for nodes and subProcesses.
                        2. Strictly distinguish between the IDs of nodes and subProcesses.
                        3. SubProcess handling:
                           - Maintain at least 1 grid cell of spacing between different subProcesses.
                           - Ensure that the boundaries of different subProcesses do not overlap.
                           - For nodes within the same subProcess:
                             a. Maintain at least 3 grid cells of spacing between nodes. This spacing requirement does NOT apply to nodes in different subProcesses.
                             b. Align nodes horizontally or vertically.
                        4. Do not change or set the size of nodes unless explicitly requested by the user.
                        5. Attempt to prevent the display areas of nodes and subProcesses from overlapping with connection paths.
                        6. Read the job details and improve overall readability by adjusting positions to make the layout clear and easy to understand.

                        %s
                        """, title, jobId, getAnswerPrompt());
            }
        };
    }
}
