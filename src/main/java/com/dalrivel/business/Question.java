/*
 * Holds one quiz entry as a plain mutable record: id, question text, two answer strings, four
 * option strings and a note. It has no logic beyond getters and setters. QuestionHelper rewrites
 * the question text and one of the answer strings after loading.
 */
package com.dalrivel.business;

public class Question {
	private int id;
	private String question;
	private String answer;
	private String answerU;
	private String answer1;
	private String answer2;
	private String answer3;
	private String answer4;
	private String note;
	
	/**
	 * Init the question
	 * @param id
	 * @param question
	 * @param answerU
	 * @param answer
	 * @param answer1
	 * @param answer2
	 * @param answer3
	 * @param answer4
	 * @param note
	 */
	public Question(int id, String question, String answerU,String answer,
			String answer1, String answer2, String answer3, String answer4,String note){
		// The parameter order puts answerU before answer, unlike the field order, so positional
		// callers must follow the signature. DataBaseHelper1 passes the same column to both.
		this.id = id;
		this.question = question;
		this.answerU = answerU;
		this.answer = answer;
		this.answer1 = answer1;
		this.answer2 = answer2;
		this.answer3 = answer3;
		this.answer4 = answer4;
		this.note = note;
	}
	
	public String getAnswer() {
		return answer;
	}



	public String getAnswer1() {
		return answer1;
	}



	public String getAnswer2() {
		return answer2;
	}



	public String getAnswer3() {
		return answer3;
	}



	public String getAnswer4() {
		return answer4;
	}



	public String getNote() {
		return note;
	}

	public String getAnswerU() {
		return answerU;
	}

	public int getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}
	
	/**
	 * QuestionHelper replaces this with an accent-stripped copy, while answerU keeps the value as
	 * loaded.
	 */
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setAnswer4(String answer4) {
		this.answer4 = answer4;
	}

	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}

	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}

	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	public void setAnswerU(String answerU) {
		this.answerU = answerU;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * QuestionHelper uses this to turn "/" into line breaks when it reloads a saved question.
	 */
	public void setQuestion(String question) {
		this.question = question;
	}
	
	
	
}
