var rotatingskins = ['Tester'];
