// Stand-in for the Kalman filter of kalmanrx (net.kibotu.kalmanrx), which no registry here serves:
// written for this app's callers. A linear Kalman filter; by default the measurements are the
// first states, and the process and measurement noise covariances are identity matrices.
package net.kibotu.kalmanrx.jkalman;

import net.kibotu.kalmanrx.jama.Matrix;

/**
 * Runs a linear Kalman filter: Predict projects the corrected state and error covariance through
 * the transition matrix, and Correct, which must follow a Predict since it reads that predicted
 * pair, blends a measurement in through the gain.
 */
public class JKalman {
    private Matrix state_pre;
    private Matrix state_post;
    private Matrix transition_matrix;
    private final Matrix measurement_matrix;
    private final Matrix process_noise_cov;
    private final Matrix measurement_noise_cov;
    private Matrix error_cov_pre;
    private Matrix error_cov_post;

    public JKalman(int dynam_params, int measure_params) {
        state_post = new Matrix(dynam_params, 1);
        transition_matrix = new Matrix(dynam_params, dynam_params).identity();
        measurement_matrix = new Matrix(measure_params, dynam_params).identity();
        process_noise_cov = new Matrix(dynam_params, dynam_params).identity();
        measurement_noise_cov = new Matrix(measure_params, measure_params).identity();
        error_cov_post = new Matrix(dynam_params, dynam_params);
    }

    /**
     * Predicts the next state from the last corrected one, and its error covariance.
     */
    public Matrix Predict() {
        state_pre = transition_matrix.times(state_post);
        error_cov_pre = transition_matrix.times(error_cov_post).times(transition_matrix.transpose()).plus(process_noise_cov);
        return state_pre;
    }

    /**
     * Corrects the predicted state with a measurement and returns the corrected state.
     */
    public Matrix Correct(Matrix measurement) {
        Matrix h = measurement_matrix;
        Matrix gain = error_cov_pre.times(h.transpose())
                .times(h.times(error_cov_pre).times(h.transpose()).plus(measurement_noise_cov).inverse());
        state_post = state_pre.plus(gain.times(measurement.minus(h.times(state_pre))));
        error_cov_post = error_cov_pre.minus(gain.times(h).times(error_cov_pre));
        return state_post;
    }

    public Matrix getTransition_matrix() {
        return transition_matrix;
    }

    public void setTransition_matrix(Matrix transition_matrix) {
        this.transition_matrix = transition_matrix;
    }

    public Matrix getError_cov_post() {
        return error_cov_post;
    }

    public void setError_cov_post(Matrix error_cov_post) {
        this.error_cov_post = error_cov_post;
    }
}
