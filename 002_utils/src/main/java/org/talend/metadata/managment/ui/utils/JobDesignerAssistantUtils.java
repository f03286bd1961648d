/*
 * Builds an assistant question that asks for a generated job description and writes the answer
 * into a markdown editor. The prompt carries the job id and the current summary, and the question
 * carries job-id and mode parameters. When an answer arrives, it is capped and blank answers are
 * dropped. The editor is then updated on the UI thread, followed by an optional callback.
 */
package org.talend.metadata.managment.ui.utils;

import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.widgets.Display;
import org.talend.commons.ui.runtime.ai.AiDescriptionUtils;
import org.talend.commons.ui.runtime.service.IAiAssistantService;
import org.talend.core.ui.composite.MarkdownAssistantQuestion;
import org.talend.core.ui.composite.MarkdownEditorComposite;
import org.talend.metadata.managment.ui.i18n.Messages;

public class JobDesignerAssistantUtils {

    private static String getAnswerPrompt() {
        return Messages.getString("JobDesignerAssistantUtils.answerPrompt"); //$NON-NLS-1$
    }

    /**
     * Generate a description of a Job using the assistant and write it into target markdown editor when answered.
     * 
     * @param markdownEditor target markdown editor
     * @param curDescription current job description in markdown editor
     * @param jobId focused job id
     * @return assistant question to be asked
     */
    public static IAiAssistantService.IAssistantQuestion createDetailedSummaryQuestion(MarkdownEditorComposite markdownEditor,
            String curDescription, String jobId) {
        // Delegates with no callback, so an answer only replaces the editor text.
        return createDetailedSummaryQuestion(markdownEditor, curDescription, jobId, null);
    }

    public static IAiAssistantService.IAssistantQuestion createDetailedSummaryQuestion(MarkdownEditorComposite markdownEditor,
            String curDescription, String jobId, Consumer<String> onDescriptionGenerated) {
        String title = Messages.getString("JobDesignerAssistantUtils.generateDetailedDescription"); //$NON-NLS-1$
        // The format fills the title, job id, existing summary and answer prompt in that order; a
        // null curDescription is rendered as "null" inside the brackets.
        MarkdownAssistantQuestion q = new MarkdownAssistantQuestion("agent_di_job_jobDescription", //$NON-NLS-1$
                title,
                /*prompt*/ String.format("""
                        %s:
                        <context>
                        Focused Job item id: %s .
                        Existing job summary: [%s].
                        </context>

                        Generate job description for this job

                        %s
                        """, title, jobId, curDescription, getAnswerPrompt()),
                markdownEditor) {

            @Override
            public void onAnswer(Object answer) {
                // A null answer becomes null text, which isBlank treats as blank, so the editor
                // keeps its current content.
                String text = answer == null ? null : AiDescriptionUtils.capDescription(answer.toString());
                if (StringUtils.isBlank(text)) {
                    return;
                }
                // SWT widgets must be touched on the display thread, so the update is queued
                // there.
                Display.getDefault().asyncExec(() -> {
                    // The editor may be disposed before the queued task runs; then neither the
                    // write nor the callback happens.
                    if (markdownEditor != null && !markdownEditor.isDisposed()) {
                        markdownEditor.setText(text);
                        // Receives the same capped text, only after it has been set in the editor.
                        if (onDescriptionGenerated != null) {
                            onDescriptionGenerated.accept(text);
                        }
                    }
                });
            }

        };
        // Map.of rejects null values, so a null jobId throws NullPointerException here.
        q.getParameters().putAll(Map.of("jobItemId", jobId, "mode", //$NON-NLS-1$ //$NON-NLS-2$
                "SIMPLE")); //$NON-NLS-1$
        return q;
    }
}
