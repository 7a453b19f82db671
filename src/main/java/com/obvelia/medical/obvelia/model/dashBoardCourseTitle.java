package com.obvelia.medical.obvelia.model;

// Named only as a list type in BackgroundOperation; nothing fills it yet.
public class dashBoardCourseTitle {
}
