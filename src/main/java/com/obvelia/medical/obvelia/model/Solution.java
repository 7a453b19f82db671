/*
 * A question and its answer from JSON, each empty when its key is absent; toString puts them on
 * two lines, so one row shows both.
 */
package com.obvelia.medical.obvelia.model;

import org.json.JSONObject;

public class Solution {
    String question;
    String answer;

    public Solution(JSONObject solution) {
        question = solution.optString("question");
        answer = solution.optString("answer");
    }

    @Override
    public String toString() {
        return question + "\n" + answer;
    }
}
