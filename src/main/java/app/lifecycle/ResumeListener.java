/*
 * Callback run when the host fragment resumes.
 */
package app.lifecycle;

public interface ResumeListener {
    public void onResume();
}
