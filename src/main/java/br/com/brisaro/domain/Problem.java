package br.com.brisaro.domain;

/**
 * Class responsible for holding information about a problem detected.
 */
public class Problem {

    /**
     * Problem code.
     */
    private Problems code;
    /**
     * Problem name.
     */
    private String name;

    /**
     * Returns the code of the problem.
     * @return The code of the problem.
     */
    public Problems getCode() {
        // Code and name are set separately. Nothing keeps the name equal to the code's
        // description.
        return code;
    }

    /**
     * Returns the name of the problem.
     * @return The name of the problem.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets a new code for the problem.
     * @param code New code to the problem.
     */
    public void setCode(Problems code) {
        this.code = code;
    }

    /**
     * Sets a new name for the problem.
     * @param name New name to the problem.
     */
    public void setName(String name) {
        this.name = name;
    }

}
